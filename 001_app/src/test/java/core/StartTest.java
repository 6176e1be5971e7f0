/*
 * Relaunches the app for a user who is already signed in and checks what the start does. For an
 * auditor, a plan stored on the device is uploaded, and the home menu is reloaded from the
 * server's AUDIT index list. For a store, a failing code-list call shows the load-failure dialog,
 * and Retry succeeds once the call works again; the customers are then kept in sto_cust. After
 * that, a session dropped on the server leads through its message back to sign-in, with the
 * session token cleared.
 */
package core;

import static core.Steps.relaunch;
import static core.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import app.audit.plan.AuditHomeFragment;
import app.db.HomeListDao;
import app.db.PlanDao;
import app.db.StoCustDao;
import app.model.PlanChannels;
import app.util2.TextFormats;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.database.DatabaseUtils;

import java.util.Arrays;

import stubserver.StubServer;

/** The app's start for a signed-in user, with its failures: a failed load, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void signedInStartSyncsTheAuditorsPlansAndMenuThenOpensTheMainScreen() {
        h = Host.start();
        h.signIn("auditor@example.com", "Audit1234");
        // a plan made on the device, and a menu changed on the server, while the app is closed
        String today = TextFormats.formatCompactDate(System.currentTimeMillis());
        // The plan id is today's compact date, the value the server's first plan must carry after
        // the relaunch.
        PlanChannels plan = new PlanChannels();
        plan.setPlanId(today);
        plan.setChannelIds(Arrays.asList("CH201"));
        new PlanDao(Steps.app()).insertPlans(Arrays.asList(plan));
        JsonArray index = h.server.data.object("homeLists").getAsJsonObject("AUDIT").getAsJsonArray("indexItem");
        // Removing the first index item makes the server's menu differ from the one cached at
        // sign-in, so the size check proves the menu was reloaded.
        index.remove(0);
        relaunch(h);
        assertTrue(h.activity() instanceof MainActivity);
        assertTrue(h.fragment() instanceof AuditHomeFragment);
        assertEquals(today, h.server.data.object("plans").getAsJsonArray("auditor@example.com")
                .get(0).getAsJsonObject().get("planId").getAsString());
        HomeListDao menus = new HomeListDao(Steps.app());
        assertEquals(index.size(), menus.loadHomeList("index").size());
    }

    @Test
    public void aFailedLoadOffersRetryAndAnExpiredSessionLeadsToSignIn() {
        h = Host.start();
        h.signIn("store@example.com", "Store1234");
        // The working action is kept so it can be put back before Retry is pressed.
        StubServer.Action codes = h.server.actions.get("doGetAllCodeList");
        // Every code-list call now fails with a server error until the kept action is restored.
        h.server.actions.put("doGetAllCodeList", call -> {
            throw new StubServer.Fail("E01", "down");
        });
        relaunch(h);
        assertTrue(h.texts().contains(text("APP_POPUP_INIT_LOAD_FAIL")));
        h.server.actions.put("doGetAllCodeList", codes);
        h.button("positive"); // Retry
        assertTrue(h.activity() instanceof MainActivity);
        // the store's two customers (channel.json) are kept for offline use
        assertEquals(2, DatabaseUtils.queryNumEntries(new StoCustDao(Steps.app()).readableDb(), "sto_cust"));

        h.server.data.sessions.clear(); // the server ends the session
        relaunch(h);
        assertTrue(h.texts().contains(h.server.data.text("sessionExpired")));
        h.button("positive");
        assertTrue(h.activity() instanceof LoginActivity);
        assertNull(Steps.pref("sessionToken"));
    }
}
