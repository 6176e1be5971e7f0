/*
 * Opens the first receiving record, a receipt made without a purchase, and merges it into an open
 * purchase. After the merge the record shows the purchase's party, and the purchase no longer
 * appears in the receiving list. A shipment record offers no merge button. A purchase that the
 * stub server marks received between listing and choosing is refused with the server's message,
 * and the merge list stays open.
 */
package goods;

import static goods.Goods.RECEIVING;
import static goods.Goods.RECEIVING_RECORDS;
import static goods.Goods.SHIPMENT_RECORDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import apphost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A record's summary, and merging a receipt made without a purchase into one of the open purchases. */
@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    @Test
    public void mergesABlankReceiptIntoAPurchase() {
        Host h = Goods.store();
        h.item("rcvDesktop", RECEIVING_RECORDS);
        h.item("rcvList", 0);
        assertEquals("OutputGoodsFragment", h.fragment().getClass().getSimpleName());
        h.tap("btnMarge");
        assertTrue(h.texts(), h.texts().contains("PO-S-002"));
        h.item("rcvList", 0);
        assertEquals("RecordsTabFragment", h.fragment().getClass().getSimpleName());
        assertTrue(h.texts(), h.texts().contains("East Asia Trading Shanghai"));
        h.back();
        h.item("rcvDesktop", RECEIVING);
        assertFalse(h.texts(), h.texts().contains("PO-S-002"));
        h.stop();
    }

    /** A record that has its channel offers no merge; a purchase gone meanwhile is refused with the server's message. */
    @Test
    public void mergeOnlyForBlankReceiptsAndRefusedForAPurchaseGoneMeanwhile() {
        Host h = Goods.store();
        h.item("rcvDesktop", SHIPMENT_RECORDS);
        h.item("rcvList", 0);
        // The merge button may be missing from the layout or only hidden; either case counts as no
        // merge.
        assertTrue(h.view("btnMarge") == null || h.view("btnMarge").getVisibility() != View.VISIBLE);
        h.back();
        // Two Backs leave the record and then the records list, returning to the desktop.
        h.back();
        h.item("rcvDesktop", RECEIVING_RECORDS);
        h.item("rcvList", 0);
        h.tap("btnMarge");
        // Marking the purchase received after the list is shown makes the server refuse the row
        // the user still sees.
        h.server.data.find("goodsPurchases", "transactionId", "PO-S-002").addProperty("received", true);
        h.item("rcvList", 0);
        assertTrue(h.texts(), h.texts().contains("No such order or transaction."));
        h.button("positive");
        assertEquals("MergePurchaseFragment", h.fragment().getClass().getSimpleName());
        h.stop();
    }
}
