/*
 * Exercises the forgotten-password dialog on the sign-in screen. ask() opens it, fills its unnamed
 * text field through Steps.dialogField and settles the UI before a test presses a button. A known
 * address gets the mail confirmation. A malformed address leaves the send button not clickable,
 * and an unknown one gets the server's unknownAccount text.
 */
package core;

import static core.Steps.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import apphost.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forgotten-password mail, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    private void ask(String email) {
        h.tap("btnForgetPwd");
        Steps.dialogField(h).setText(email);
        // Settling lets the dialog react to the typed text before the state of its positive button
        // is read or the button is pressed.
        h.settle();
    }

    @Test
    public void aMemberAsksForThePasswordMail() {
        h = Host.start();
        ask("member@example.com");
        h.button("positive");
        assertTrue(h.texts().contains(text("APP_FORGET_MAIL")));
    }

    @Test
    public void onlyAValidKnownAddressIsSent() {
        h = Host.start();
        ask("member@");
        assertFalse(((AlertDialog) h.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).isClickable());
        h.back();
        ask("nobody@example.com");
        h.button("positive");
        assertTrue(h.texts().contains(h.server.data.text("unknownAccount")));
    }
}
