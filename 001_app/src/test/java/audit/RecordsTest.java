/*
 * Covers the audit record screens for both auditor and store: filtering uploaded audits, uploading
 * scans kept on the device, and the detail, history and edit screens reached from a record.
 * Earlier audits are placed straight on the server with auditedEarlier after sign-in, so the
 * record lists load them when opened from the side menu or the desktop. The tests then check
 * screen texts, toasts, the device's audit_offline table and the server's audit records.
 */
package audit;

import android.provider.MediaStore;
import android.widget.NumberPicker;
import android.widget.TextView;

import apphost.Host;
import app.audit.list.RecordsFragment;
import app.audit.plan.AuditResultDetailFragment;
import app.audit.plan.AuditingResultFragment;
import app.audit.plan.AuthCodeHistoryFragment;
import app.model.CheckResult;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import static audit.AuditSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Audit records (uploaded, filtered, not uploaded and their upload) and the result screens reached from them. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    /**
     * The cast holds only while RecordsFragment is the current fragment, so call this just after
     * opening the records screen.
     */
    private RecordsFragment records() {
        return (RecordsFragment) h.fragment();
    }

    @Test
    public void anAuditorFiltersItsUploadedAuditsByResult() {
        h = Host.start();
        h.signIn(AUDITOR, "Audit1234");
        auditedEarlier(h, AUDITOR, "doAudit", "{planId: '" + day(0) + "', channelId: '" + RIVERSIDE + "', authCodes: ["
                + "{authCode: '" + GENUINE + "', scanTime: '" + System.currentTimeMillis() + "'},"
                + "{authCode: '" + FAKE + "', scanTime: '" + System.currentTimeMillis() + "'}]}");
        // Side-menu action "7" opens the auditor's records; its title must be the audit-record
        // text.
        drawer(h, "7");
        assertEquals(text("APP_TITLE_AUDIT_RECORD"), ((TextView) h.view("txt_title")).getText().toString());
        // One doAudit with two codes gives two uploaded records.
        assertEquals(2, records().uploadedFragment.auditAdapter.getItemCount());
        h.menu("menuFilter").tap("txtOption1");
        ((NumberPicker) h.view("picker1")).setValue(2);
        h.button("positive").tap("btnFilter");
        assertEquals(1, records().uploadedFragment.auditAdapter.getItemCount());
        assertEquals(FAKE, ((CheckResult) records().uploadedFragment.auditAdapter.items.get(0)).getProductInfo().getAuthCode());
    }

    @Test
    public void scansKeptOnTheDeviceAreUploadedFromTheNotUploadedTab() {
        h = Host.start();
        planOnServer(h, day(0), RIVERSIDE);
        h.signIn(AUDITOR, "Audit1234");
        keptOffline(day(0), RIVERSIDE, GENUINE);
        keptOffline(day(0), RIVERSIDE, FAKE);
        drawer(h, "7");
        // Tab 1 lists the unsent scans grouped under plan date and channel name, with a scan count
        // of 2.
        h.item("tabLayout", 1);
        assertTrue(h.texts().contains(day(0) + "\n" + text("APP_STORE_NAME") + "\nRiverside Cycles\n"
                + text("APP_SCAN_ACCOUNT") + "\n2"));
        // Uploading sends both scans: audit_offline is emptied and the server holds 2 audits, so a
        // second upload finds nothing and shows the empty toast.
        h.menu("menuUpload");
        assertEquals(text("APP_POPUP_SUBMITSUCCESS"), h.toast());
        assertEquals(0, offlineRows());
        assertEquals(2, audits(h, AUDITOR).size());
        h.menu("menuUpload");
        assertEquals(text("APP_OFFLINE_EMPTY"), h.toast());
    }

    @Test
    public void anAuditorReadsAResultAndItsHistoryAndDecidesItIsCounterfeit() throws Exception {
        h = Host.start();
        h.signIn(AUDITOR, "Audit1234");
        auditedEarlier(h, AUDITOR, "doAudit", "{planId: '" + day(0) + "', channelId: '" + RIVERSIDE + "', authCodes: ["
                + "{authCode: '" + GENUINE + "', scanTime: '" + System.currentTimeMillis() + "'}]}");
        drawer(h, "7");
        // Row 0 is the genuine code's record, so the detail shows the genuine result text.
        row(h, records().uploadedFragment.recyclerView, 0);
        assertTrue(h.fragment() instanceof AuditResultDetailFragment);
        assertTrue(h.texts().contains(text("APP_CHECK_T")));
        h.tap("btnQueryHistory");
        assertTrue(h.fragment() instanceof AuthCodeHistoryFragment);
        assertTrue(h.texts().contains("Auditor"));
        assertTrue(h.texts().contains("Member"));
        h.back().menu("menuEdit");
        assertTrue(h.fragment() instanceof AuditingResultFragment);
        // Choosing dialog item 1 after btnCheckTrue is what the server later stores as checkTrue
        // "F".
        h.tap("btnCheckTrue").item("dialog", 1);
        h.type("edtRemark", "Label misprinted");
        // a photo taken with the camera app
        h.tap("btnAddImg").item("dialog", 1);
        // h.outside collects the intents the app sends outside itself; the last one must be the
        // camera capture, whose reply is the QR picture given to h.photo.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, h.outside.get(h.outside.size() - 1).getAction());
        h.photo(qr(GENUINE));
        h.menu("menuSubmit");
        assertTrue(h.texts().contains(text("APP_POPUP_SUBMITSUCCESS")));
        JsonObject result = audits(h, AUDITOR).get(0);
        assertEquals("F", result.get("checkTrue").getAsString());
        assertEquals("Label misprinted", result.get("remarkAudit").getAsString());
        assertEquals(1, result.getAsJsonArray("picResult").size());
        // reopened from the records, the result lists the photo, served from where the server kept it: the picture
        // given (a 200 x 200 white label), not a blank one
        h.button("positive");
        // Dismissing the success dialog returns to the records, and row 0 then reloads the detail,
        // with photo URLs in imageAdapter.
        row(h, records().uploadedFragment.recyclerView, 0);
        List<?> photos = ((AuditResultDetailFragment) h.fragment()).imageAdapter.items;
        assertEquals(1, photos.size());
        HttpURLConnection photo = (HttpURLConnection) new URL((String) photos.get(0)).openConnection();
        assertEquals("image/jpeg", photo.getContentType());
        BufferedImage kept = ImageIO.read(photo.getInputStream());
        assertEquals(200, kept.getWidth());
        // getRGB packs ARGB, so the low byte is blue; above 0xF0 near the corner means the pixel
        // is close to white.
        assertTrue((kept.getRGB(2, 2) & 0xFF) > 0xF0);
    }

    @Test
    public void aResultThatCannotBeVerifiedOffersNoEditAndAStoreAddsItsRemark() {
        h = Host.start();
        h.signIn(STORE, "Store1234");
        // The genuine scan is dated a second earlier, so the unverifiable code is expected in row
        // 0 and the genuine one in row 1.
        auditedEarlier(h, STORE, "doAuditForSto", "{authCodes: [{authCode: 'GV5555555555', scanTime: '"
                + System.currentTimeMillis() + "'}, {authCode: '" + GENUINE + "', scanTime: '" + (System.currentTimeMillis() - 1000) + "'}]}");
        // For a store, desktop tile 5 opens the same records screen under the auth-query title.
        h.item("rcvDesktop", 5);
        assertEquals(text("APP_AUTH_QUERY_RECORD"), ((TextView) h.view("txt_title")).getText().toString());
        row(h, records().uploadedFragment.recyclerView, 0);
        assertTrue(h.texts().contains(text("APP_CHECK_E")));
        // A result that cannot be verified shows the APP_CHECK_E text and offers no edit menu.
        assertFalse(h.screen().contains("menuEdit"));
        h.back();
        row(h, records().uploadedFragment.recyclerView, 1);
        h.menu("menuEdit").type("edtRemark", "Bought at the fair").menu("menuSubmit");
        assertTrue(h.texts().contains(text("APP_POPUP_SUBMITSUCCESS")));
        // Server records keep request order, so index 1 is the genuine code, where the store's
        // remark lands as remarkStore.
        assertEquals("Bought at the fair", audits(h, STORE).get(1).get("remarkStore").getAsString());
    }
}
