/*
 * Signs in with account and password. An auditor lands on the main screen with the audit plan home
 * fragment. The authenticity-filter flag set on the store's custAuthority entry is copied into
 * preferences as canFilterAuthenticity. An empty password gives the app's own toast, and a wrong
 * password keeps the login screen with the server's wrongPassword text.
 */
package core;

import static core.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import apphost.Host;
import app.audit.plan.AuditHomeFragment;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in with account and password, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void anAuditorSignsInAndGetsThePlanHome() {
        h = Host.start();
        // the store this auditor works for hides the authenticity filter
        h.server.data.object("custAuthority").getAsJsonObject("store@example.com").addProperty("isDisplayAuthenticity", false);
        h.signIn("auditor@example.com", "Audit1234");
        assertTrue(h.activity() instanceof MainActivity);
        assertTrue(h.fragment() instanceof AuditHomeFragment);
        // The default of true makes this fail if the key was never written, so a pass proves the
        // server's false was stored.
        assertFalse(Steps.app().getSharedPreferences("tscp", Context.MODE_PRIVATE).getBoolean("canFilterAuthenticity", true));
        assertEquals("Field Auditor", ((android.widget.TextView) h.view("txtUserName")).getText().toString());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefusedWithItsMessage() {
        h = Host.start();
        // Only the account is typed, so the empty password field triggers the local message.
        h.type("inputAccount", "store@example.com").tap("btnLogin");
        assertEquals(text("APP_POPUP_WITHOUT_ACT_PW"), h.toast());
        h.signIn("store@example.com", "Wrong9999");
        assertTrue(h.activity() instanceof LoginActivity);
        assertTrue(h.texts().contains(h.server.data.text("wrongPassword")));
    }
}
