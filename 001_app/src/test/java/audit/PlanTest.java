/*
 * Exercises audit plans as the seeded auditor: creating and deleting a plan, the one-plan-per-date
 * rule, working a plan's channels, and the date check before an audit. Plans are seeded with
 * planOnServer before signIn, because the app fetches them at sign-in. Unsent scans are seeded
 * with keptOffline to show that they block deletion. Assertions read the server's plans array and
 * the on-screen texts.
 */
package audit;

import android.widget.RatingBar;

import apphost.Host;
import app.audit.plan.AddPlanFragment;
import app.audit.plan.AuditHomeFragment;
import app.audit.plan.AuditPlanFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static audit.AuditSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Audit plans: the plan home, making a plan, and working a plan's channels (auditor). */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void anAuditorMakesAPlanForTodaySendsItAtTheNextStartAndDeletesIt() {
        h = Host.start();
        h.signIn(AUDITOR, "Audit1234");
        h.menu("menuAdd");
        h.tap("btnAddChannel");
        // Picks the first two channels in the picker, then submits back to the new plan, which is
        // saved under today's id.
        h.item("rcvList", 0).item("rcvList", 1).menu("menuSubmit");
        assertTrue(h.fragment() instanceof AddPlanFragment);
        h.menu("menuSubmit");
        assertTrue(h.fragment() instanceof AuditHomeFragment);
        assertTrue(h.texts().contains(day(0) + "\n2 channels"));
        // sent with the plans at the next start
        relaunch(h);
        // The plan reaches the server only with the next start, so its two channel ids are checked
        // after relaunch.
        assertEquals(2, serverPlans(h).get(0).getAsJsonObject().getAsJsonArray("channelIds").size());
        // Deleting takes four steps: menuDelete enters selection, the item picks the plan,
        // menuDelete acts, and positive confirms the dialog.
        h.menu("menuDelete").item("rcvDesktop", 0).menu("menuDelete").button("positive");
        assertEquals(0, serverPlans(h).size());
        assertTrue(h.texts().contains(text("APP_PLAN_EMPTY")));
    }

    @Test
    public void aDateHoldsOnePlanAndAPlanWithUnsentScansIsNotDeleted() {
        h = Host.start();
        planOnServer(h, day(0), RIVERSIDE);
        h.signIn(AUDITOR, "Audit1234");
        // Submitting the picker with nothing selected is refused with a toast.
        h.menu("menuAdd").tap("btnAddChannel").menu("menuSubmit");
        assertEquals(text("APP_POPUP_EMPTY_SELECTION"), h.toast());
        // A plan already exists for today, so saving another one for that date raises the
        // duplicate-date dialog.
        h.back().menu("menuSubmit");
        assertTrue(h.texts().contains(text("APP_POPUP_DUPLICATE_DATE")));
        h.button("positive").back();
        keptOffline(day(0), RIVERSIDE, GENUINE);
        // An unsent scan for today's plan makes the app refuse the delete, and the server keeps
        // its one plan.
        h.menu("menuDelete").item("rcvDesktop", 0).menu("menuDelete").button("positive");
        assertTrue(h.texts().contains(text("APP_POPUP_CANNOT_DELETE")));
        assertEquals(1, serverPlans(h).size());
    }

    @Test
    public void anAuditorRatesNotesFavoursAndRemovesTheChannelsOfAPlan() {
        h = Host.start();
        planOnServer(h, day(0), DAAN, RIVERSIDE);
        h.signIn(AUDITOR, "Audit1234");
        h.item("rcvDesktop", 0);
        assertTrue(h.fragment() instanceof AuditPlanFragment);
        // The daan record is fetched once and read again after each step, so these checks expect
        // the server to update that same storeNet object.
        JsonObject daan = h.server.data.find("storeNet", "channelId", DAAN);
        // In the channel menu, item 2 opens the rating and item 3 opens the remark.
        h.item("rcvList", 0).item("dialog", 2);
        ((RatingBar) h.view("ratingBar")).setRating(5);
        h.button("positive");
        assertEquals(5.0, daan.get("rating").getAsDouble(), 0);
        // The (?s) flag lets .* cross lines, and [^\n]* skips the one line between the name and
        // the rating.
        assertTrue(h.texts().matches("(?s).*Daan Bike Corner\n[^\n]*\nRating: 5.0\n.*"));
        h.item("rcvList", 0).item("dialog", 3);
        dialogField(h).setText("Call before visiting");
        h.button("positive");
        assertEquals("Call before visiting", daan.get("remarks").getAsString());
        h.tap("ckbFavorite");
        assertTrue(daan.get("isFavorite").getAsBoolean());
        h.menu("menuDelete").item("rcvList", 0).menu("menuDelete").button("positive");
        // Removing Daan, the first row, leaves only Riverside in the plan.
        assertEquals("[\"" + RIVERSIDE + "\"]", serverPlans(h).get(0).getAsJsonObject().get("channelIds").toString());
        assertFalse(h.texts().contains("Daan"));
    }

    @Test
    public void auditsRunOnlyOnThePlanDateAndAChannelWithUnsentScansStays() {
        h = Host.start();
        // With tomorrow seeded first, the home list is still expected to show today at 0 and
        // tomorrow at 1.
        planOnServer(h, day(1), RIVERSIDE);
        planOnServer(h, day(0), RIVERSIDE);
        h.signIn(AUDITOR, "Audit1234");
        // Dialog item 1 starts an audit, which tomorrow's plan refuses with the invalid-date
        // toast.
        h.item("rcvDesktop", 1).item("rcvList", 0).item("dialog", 1);
        assertEquals(text("APP_POPUP_INVALID_AUDIT_DATE"), h.toast());
        h.back();
        keptOffline(day(0), RIVERSIDE, GENUINE);
        // A channel with an unsent scan cannot leave today's plan, so the plan keeps its one
        // channel.
        h.item("rcvDesktop", 0).menu("menuDelete").item("rcvList", 0).menu("menuDelete").button("positive");
        assertTrue(h.texts().contains(text("APP_POPUP_CANNOT_DELETE")));
        assertEquals(1, serverPlans(h).get(0).getAsJsonObject().getAsJsonArray("channelIds").size());
    }
}
