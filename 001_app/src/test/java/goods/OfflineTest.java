/*
 * Shows orders kept on the device while the server is off. The first test scans, submits with the
 * server off, and declines the offline prompt to scan another product. It then keeps the order
 * with a note, and the not-uploaded tab of receiving records shows two scans and the note. The
 * second test saves an order for a purchase under "PH" directly, opens that purchase, and is sent
 * to the kept order to upload it. With the server off the order stays listed; with it on, the
 * order leaves the tab and appears on the uploaded one.
 */
package goods;

import static goods.Goods.RECEIVING;
import static goods.Goods.RECEIVING_RECORDS;
import static goods.Goods.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import app.db.OfflineErpDao;
import app.model.BoxOrder;
import app.model.ScanRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The server cannot be reached on submit, so the order is kept on the device with a note; then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void unreachableServerKeepsTheOrderWithItsNote() {
        Host h = Goods.store();
        h.item("rcvDesktop", RECEIVING);
        h.menu("menuAdd");
        h.scan(Goods.qr("GVA0023"));
        h.serverOff();
        h.tap("btnFinish");
        assertTrue(h.texts(), h.texts().contains(text("APP_POPUP_OFFLINE")));
        // Negative returns to scanning, so the second product joins the same order before the next
        // submit.
        h.button("negative");
        h.scan(Goods.qr("GVA0024"));
        h.tap("btnFinish");
        h.type("edtNote", "left at the gate");
        h.button("positive");
        assertEquals("MainActivity", h.activity().getClass().getSimpleName());
        h.serverOn();
        h.item("rcvDesktop", RECEIVING_RECORDS);
        h.item("tabLayout", 1);
        String s = h.texts();
        // The scan count of 2 covers both products, showing that declining the prompt kept the
        // first scan.
        assertTrue(s, s.contains(text("APP_SCAN_ACCOUNT") + "\n2\n" + text("APP_NOTE") + "\nleft at the gate"));
        h.stop();
    }

    /** A purchase with a kept order asks first; "go record" opens the not-uploaded list, whose upload needs the server. */
    @Test
    public void keptOrderOfAPurchaseIsUploadedFromTheRecords() {
        Host h = Goods.store();
        BoxOrder kept = new BoxOrder(Collections.singletonList(new ScanRecord("GVA0022", false)),
                Collections.singletonList("MB2002"), "", "", "North Dealer Taipei", "PO-S-001");
        kept.label = "truck 7";
        // The order is written into the offline store under "PH" before the receiving list is
        // opened, so the purchase opened next already has a kept order.
        new OfflineErpDao(RuntimeEnvironment.getApplication()).saveOrder(kept, "PH");
        h.item("rcvDesktop", RECEIVING);
        h.item("rcvList", 1);
        assertTrue(h.texts(), h.texts().contains(text("APP_POPUP_HAVE_DATA")));
        h.button("positive");
        assertTrue(h.texts(), h.texts().contains("truck 7"));
        h.serverOff();
        h.menu("menuUpload");
        assertTrue(h.texts(), h.texts().contains(text("APP_POPUP_NETWORK_ERROR")));
        h.button("positive");
        assertTrue(h.texts(), h.texts().contains("truck 7"));
        h.serverOn();
        h.menu("menuUpload");
        assertEquals(text("APP_POPUP_SUBMITSUCCESS"), h.toast());
        assertFalse(h.texts().contains("truck 7"));
        h.item("tabLayout", 0);
        assertTrue(h.texts(), h.texts().contains("North Dealer Taipei"));
        h.stop();
    }
}
