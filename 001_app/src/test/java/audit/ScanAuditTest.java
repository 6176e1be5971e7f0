/*
 * Runs the audit scan flow through Host, the app running in-process with its server, and checks
 * both the screen and what the server stored. Each test starts a fresh Host, signs in, scans
 * codes, taps finish and reads back the audits recorded for the signed-in account. The third test
 * stops the server before finishing, so the scans stay on the device instead.
 */
package audit;

import apphost.Host;
import app.audit.plan.AuditingResultListFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static audit.AuditSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Audit scans: an auditor audits a plan's channel, a store checks codes; scans kept while the server is away. */
@RunWith(RobolectricTestRunner.class)
public class ScanAuditTest {
    private Host h;

    /**
     * Every test assigns h before doing anything else, so stop() shuts down the host that test
     * started.
     */
    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void anAuditorAuditsAChannelOfTodaysPlanAndReadsTheResults() throws Exception {
        h = Host.start();
        planOnServer(h, day(0), RIVERSIDE);
        h.signIn(AUDITOR, "Audit1234");
        h.item("rcvDesktop", 0).item("rcvList", 0).item("dialog", 1);
        // The three codes give one of each result: the GENUINE code is stored as T, the FAKE code
        // as F and the third, which is neither, as E. The asserts below read them in scan order.
        h.scan(qr(GENUINE)).scan(qr(FAKE)).scan(qr("GV5555555555"));
        // The counter fills the %@ placeholder of APP_SCAN_NUM_FORMAT with the number of scans so
        // far, here 3.
        assertTrue(h.texts().contains(text("APP_SCAN_NUM_FORMAT").replace("%@", "3")));
        h.tap("btnFinish");
        assertTrue(h.fragment() instanceof AuditingResultListFragment);
        List<JsonObject> audits = audits(h, AUDITOR);
        assertEquals(3, audits.size());
        assertEquals("T", audits.get(0).get("checkTrue").getAsString());
        assertEquals("F", audits.get(1).get("checkTrue").getAsString());
        assertEquals("E", audits.get(2).get("checkTrue").getAsString());
        assertTrue(h.texts().contains("Riverside Cycles\n" + text("APP_PRODNAME") + "\nGalvatia Road Helmet"));
    }

    @Test
    public void aStoreChecksACode() throws Exception {
        h = Host.start();
        h.signIn(STORE, "Store1234");
        h.item("rcvDesktop", 4);
        h.scan(qr(FAKE)).tap("btnFinish");
        assertTrue(h.fragment() instanceof AuditingResultListFragment);
        assertEquals("F", audits(h, STORE).get(0).get("checkTrue").getAsString());
        assertTrue(h.texts().contains("Harbour Store"));
    }

    @Test
    public void scansAreKeptOnTheDeviceWhileTheServerCannotBeReached() throws Exception {
        h = Host.start();
        planOnServer(h, day(0), RIVERSIDE);
        h.signIn(AUDITOR, "Audit1234");
        h.item("rcvDesktop", 0).item("rcvList", 0).item("dialog", 1);
        h.scan(qr(GENUINE)).scan(qr(FAKE));
        // Stopping the server before finish makes the upload fail, which the offline popup and the
        // two rows kept on the device show.
        h.server.stop();
        h.tap("btnFinish");
        assertTrue(h.texts().contains(text("APP_POPUP_OFFLINE")));
        assertEquals(2, offlineRows());
        h.button("positive");
        // Once the offline popup is confirmed, the counter starts again at 0.
        assertTrue(h.texts().contains(text("APP_SCAN_NUM_FORMAT").replace("%@", "0")));
    }
}
