/*
 * Drives the goods-receiving screens of a store account from the receiving desktop entry. A test
 * either picks a purchase from rcvList or adds a blank receipt with menuAdd, scans boxes and
 * codes, then taps btnFinish. It then reads the summary through h.texts() and the server's stored
 * records. Each test builds its own Host with Goods.store() and ends with stop(). The row helper
 * rebuilds one summary row as the screen renders it.
 */
package goods;

import static goods.Goods.RECEIVING;
import static goods.Goods.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import app.ui.callback.BoxScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Receiving goods against a purchase (or a blank one), scanning boxes and products, then the summary. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingTest {

    /**
     * Title and unit are looked up as app texts, and the count is literal, joined by newlines as
     * h.texts() reports a row; row("APP_LARGE", "1", "APP_BOX") is the large-box row with a count
     * of 1.
     */
    static String row(String title, String count, String unit) {
        return text(title) + "\n" + count + "\n" + text(unit);
    }

    @Test
    public void receivesAPurchaseAndShowsWhatWasCounted() {
        Host h = Goods.store();
        h.item("rcvDesktop", RECEIVING);
        assertTrue(h.texts().contains("PO-S-001"));
        h.item("rcvList", 1);
        // One box, one product code and one further code; the summary below expects 1 large box, 1
        // piece and 1 unknown, yet 13 pieces in total, so the box adds more than one piece to the
        // total.
        h.scan(Goods.box("LB1001"));
        h.scan(Goods.qr("GVA0021"));
        h.scan(Goods.qr("XQ-0000"));
        h.tap("btnFinish");
        String s = h.texts();
        assertEquals("OutputGoodsFragment", h.fragment().getClass().getSimpleName());
        assertTrue(s, s.contains(text("APP_CHAN_NAME") + "\nNorth Dealer Taipei"));
        assertTrue(s, s.contains(row("APP_TOTAL_PIECE", "13", "APP_PIECE")));
        assertTrue(s, s.contains(row("APP_LARGE", "1", "APP_BOX")));
        assertTrue(s, s.contains(row("APP_MEDIUM", "0", "APP_BOX")));
        assertTrue(s, s.contains(row("APP_PIECES", "1", "APP_PIECE")));
        assertTrue(s, s.contains(row("APP_UNKNOWN", "1", "APP_UNIT")));
        h.stop();
    }

    @Test
    public void blankReceiptNeedsAScanCountsEachCodeOnceAndGrowsWithLaterScans() {
        Host h = Goods.store();
        h.item("rcvDesktop", RECEIVING);
        h.menu("menuAdd");
        // Finishing a blank receipt before any scan shows the scan-rule toast instead of the
        // summary.
        h.tap("btnFinish");
        assertEquals(text("APP_SCAN_RULE"), h.toast());
        h.scan(Goods.qr("GVA0023"));
        // An immediate repeat of the same code is ignored silently, with no toast.
        h.scan(Goods.qr("GVA0023"));
        assertNull(h.toast());
        ((BoxScanFragment) h.fragment()).lastScanTime -= 11000; // the user scans it again 11 s later
        // Only once lastScanTime lies 11 s back does the repeat raise the same-code toast, and the
        // counter still reads 1.
        h.scan(Goods.qr("GVA0023"));
        assertEquals(text("APP_POPUP_SCAN_SAME_CODE"), h.toast());
        assertTrue(h.texts(), h.texts().contains(text("APP_SCAN_NUM_FORMAT").replace("%@", "1")));
        h.tap("btnFinish");
        String s = h.texts();
        // A blank receipt has no channel, shown as "-".
        assertTrue(s, s.contains(text("APP_CHAN_NAME") + "\n-"));
        assertTrue(s, s.contains(row("APP_PIECES", "1", "APP_PIECE")));
        // back to the scanner: what is scanned next goes into the same receipt, each code counted once
        h.back();
        h.scan(Goods.qr("GVA0024"));
        h.tap("btnFinish");
        assertTrue(h.texts(), h.texts().contains(row("APP_PIECES", "2", "APP_PIECE")));
        // The seeded data holds three transactions, so exactly one was added across both finishes:
        // the second finish extends the same receipt.
        assertEquals(1, h.server.data.list("goodsTransactions").size() - 3);
        h.stop();
    }

    @Test
    public void purchaseReceivedMeanwhileIsRefusedWithTheServersMessage() {
        Host h = Goods.store();
        h.item("rcvDesktop", RECEIVING);
        h.item("rcvList", 1);
        h.scan(Goods.qr("GVA0021"));
        // The purchase is marked received on the server between the scan and the finish, so the
        // server refuses the finish; its message is shown and the positive button returns to
        // scanning.
        h.server.data.find("goodsPurchases", "transactionId", "PO-S-001").addProperty("received", true);
        h.tap("btnFinish");
        assertTrue(h.texts(), h.texts().contains("No such order or transaction."));
        h.button("positive");
        assertEquals("BoxScanFragment", h.fragment().getClass().getSimpleName());
        h.stop();
    }
}
