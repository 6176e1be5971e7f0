/*
 * Checks that starting the app again uploads an order kept offline. A receipt is written straight
 * into the offline store under "PH" and the app is launched again. The stub server must then hold
 * one more goods transaction, and the offline store for "PH" must be empty.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import app.db.OfflineErpDao;
import app.model.BoxOrder;
import app.model.ScanRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The start uploads the orders kept offline. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void theStartUploadsAStoresOfflineReceiptAndDropsIt() {
        h = Host.start();
        h.signIn("store@example.com", "Store1234");
        OfflineErpDao dao = new OfflineErpDao(Steps.app());
        BoxOrder receipt = new BoxOrder(new ArrayList<ScanRecord>(), Arrays.asList("OFFLINE-BOX-1"), null, null, "kept offline", "");
        assertTrue(dao.saveOrder(receipt, "PH"));
        // The count is taken before the relaunch, so the check after it measures exactly one
        // upload, whatever the seed data holds.
        int before = h.server.data.list("goodsTransactions").size();
        Steps.relaunch(h);
        assertEquals(before + 1, h.server.data.list("goodsTransactions").size());
        assertEquals(0, dao.loadOrders("PH").size());
    }
}
