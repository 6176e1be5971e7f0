/*
 * Covers the registration screen opened from the sign-in screen. fill() types all four fields and
 * presses register, so each call is one complete attempt. The first test reads the terms page,
 * registers, confirms, and signs in with the new account, which the server stores as a MEM
 * account. The second test sends one bad field at a time and expects the app's own toast for each.
 * It then sends a taken address, whose refusal is the server's accountExists text, and the user
 * stays on the form.
 */
package core;

import static core.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import apphost.Host;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;
import com.galvatia.tscp.app.controller.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering a member account, and the checks of its form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    private void fill(String email, String name, String password, String confirm) {
        h.type("inputEmail", email).type("inputName", name).type("inputPassword", password)
                .type("inputCheckPassword", confirm).tap("btnRegister");
    }

    @Test
    public void aNewMemberReadsTheTermsRegistersAndSignsIn() throws Exception {
        h = Host.start();
        h.tap("btnRegister");
        assertTrue(h.activity() instanceof RegisterActivity);
        h.tap("btnTerms");
        // Host.html turns the web view's last loaded URL into its HTML, so the terms heading can
        // be matched as text.
        assertTrue(Host.html(shadowOf((WebView) h.view("webView")).getLastLoadedUrl()).contains("<h1>Member Terms of Use</h1>"));
        h.button("positive");
        // The password and its confirmation match and mix letters with digits, so this attempt
        // passes every check on the form.
        fill("new.member@example.com", "Nina New", "Bike2024", "Bike2024");
        assertTrue(h.texts().contains(text("APP_REGISTER_CONFIRM")));
        h.button("positive");
        assertTrue(h.activity() instanceof LoginActivity);
        h.signIn("new.member@example.com", "Bike2024");
        assertTrue(h.activity() instanceof MainActivity);
        assertEquals("MEM", h.server.data.user("new.member@example.com").get("accountType").getAsString());
    }

    @Test
    public void eachFieldIsCheckedBeforeTheServerIsAsked() {
        h = Host.start();
        h.tap("btnRegister");
        fill("not-an-email", "Nina", "Bike2024", "Bike2024");
        assertEquals(text("APP_POPUP_VALIDATE_EMAIL_ERR"), h.toast());
        fill("nina@example.com", "", "Bike2024", "Bike2024");
        assertEquals(text("APP_NAME_CHECK"), h.toast());
        fill("nina@example.com", "Nina", "bikebike", "bikebike"); // no digit
        assertEquals(text("APP_POPUP_PW_ERROR"), h.toast());
        // The two passwords differ only in their last digit, so only the confirmation check fails.
        fill("nina@example.com", "Nina", "Bike2024", "Bike2025");
        assertEquals(text("APP_PW_CHECK"), h.toast());
        fill("member@example.com", "Nina", "Bike2024", "Bike2024");
        assertTrue(h.texts().contains(h.server.data.text("accountExists")));
        assertTrue(h.activity() instanceof RegisterActivity);
    }
}
