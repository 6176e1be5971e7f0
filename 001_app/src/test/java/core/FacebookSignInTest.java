/*
 * Drives the Facebook sign-in button with a profile set in LoginManager.standInProfile before each
 * tap, then checks the stub server and the preferences. A profile whose email has no account gets
 * the terms dialog; once it is accepted, the user reaches the main screen and the profile id is
 * stored as the account's socialId. A profile whose email matches an existing account is asked for
 * that account's password: a wrong one shows the server's message and returns to sign-in, and the
 * right one binds the account and signs in.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import com.facebook.login.LoginManager;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through Facebook (the sign-in service stand-in): a new account, and binding an existing one. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void aNewFacebookUserAgreesToTheTermsAndIsSignedIn() throws Exception {
        h = Host.start();
        LoginManager.standInProfile = new JSONObject("{\"id\":\"fb-100\",\"name\":\"Fiona Face\",\"email\":\"fiona@example.com\"}");
        h.tap("viewFBLogin");
        assertTrue(h.texts().contains(Steps.text("APP_BTN_AGREE")));
        h.button("positive");
        assertTrue(h.activity() instanceof MainActivity);
        assertEquals("fb-100", h.server.data.user("fiona@example.com").get("socialId").getAsString());
        assertNotNull(Steps.pref("FBUserInfo"));
    }

    @Test
    public void anExistingAccountIsBoundWithItsPassword() throws Exception {
        h = Host.start();
        LoginManager.standInProfile = new JSONObject("{\"id\":\"fb-200\",\"name\":\"Amy\",\"email\":\"member@example.com\"}");
        h.tap("viewFBLogin");
        // Here edtNote is the password field of the binding dialog; a wrong password is refused
        // with the server's own wrongPassword text.
        h.type("edtNote", "Wrong0000").button("positive");
        assertTrue(h.texts().contains(h.server.data.text("wrongPassword")));
        // Dismissing the error leaves the login screen, so the second attempt starts again from
        // the sign-in button with the same profile.
        h.button("positive");
        assertTrue(h.activity() instanceof LoginActivity);
        h.tap("viewFBLogin");
        h.type("edtNote", "Member1234").button("positive");
        assertTrue(h.activity() instanceof MainActivity);
        assertEquals("Amy Member", ((android.widget.TextView) h.view("txtUserName")).getText().toString());
    }
}
