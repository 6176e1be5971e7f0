/*
 * Signs in and walks the main screen: desktop entry 0, side-menu entry 1 and the notice menu each
 * open their own activity, with Back returning between them. The second test follows the push
 * token through a session. The token saved in preferences at start is bound to the account on
 * sign-in with isBind "Y". Signing out marks it "N" but keeps the same token, ends every server
 * session and clears the session token and user info from preferences.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;
import com.galvatia.tscp.app.controller.channel.ChannelActivity;
import com.galvatia.tscp.app.controller.notice.NoticeActivity;
import com.galvatia.tscp.app.controller.setting.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's desktop, side menu and notice button, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        h = Host.start();
        h.signIn("store@example.com", "Store1234");
        assertEquals("Harbour Store", ((android.widget.TextView) h.view("txtUserName")).getText().toString());
        h.item("rcvDesktop", 0); // Channel Information
        assertTrue(h.activity() instanceof ChannelActivity);
        h.back();
        // The side menu is opened through the home menu item before its list row can be tapped.
        h.menu("home").item("lvSideMenu", 1); // Settings
        assertTrue(h.activity() instanceof SettingActivity);
        h.back();
        h.menu("menuNotice");
        assertTrue(h.activity() instanceof NoticeActivity);
    }

    @Test
    public void signingInBindsThePushTokenAndSigningOutUnbindsItEndsTheSessionAndClearsTheUser() {
        h = Host.start();
        // the push service bound the app at its start and reported its channel id: sign-in binds it to the account
        String channelId = Steps.pref("pushToken");
        // Fails here, before any sign-in, if the start stored no token.
        assertNotNull(channelId);
        h.signIn("dealer@example.com", "Dealer1234");
        JsonObject bound = h.server.data.object("pushTokens").getAsJsonObject("dealer@example.com");
        assertEquals(channelId, bound.get("pushToken").getAsString());
        assertEquals("Y", bound.get("isBind").getAsString());
        h.menu("home").tap("layoutLogout");
        assertTrue(h.texts().contains(Steps.text("APP_LOGOUT_MSG")));
        h.button("positive");
        assertTrue(h.activity() instanceof LoginActivity);
        JsonObject unbound = h.server.data.object("pushTokens").getAsJsonObject("dealer@example.com");
        assertEquals(channelId, unbound.get("pushToken").getAsString());
        assertEquals("N", unbound.get("isBind").getAsString());
        assertTrue(h.server.data.sessions.isEmpty());
        assertNull(Steps.pref("sessionToken"));
        assertNull(Steps.pref("userInfo"));
        // Only the session token and user info are cleared on sign-out; the push token stays in
        // preferences with its old value.
        assertEquals(channelId, Steps.pref("pushToken"));
    }
}
