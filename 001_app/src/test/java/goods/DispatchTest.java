/*
 * Drives the shipment and return screens from the desktop; shown() reads a view's text, used for
 * the preselected channel and customer buttons. The store test ships one scanned box to the first
 * channel and checks the summary rows for one box and four pieces. The dealer tests add a channel,
 * or restore a customer, on the stub server and then press sync. This shows that the choices come
 * from a local cache that sync refreshes. Cancelling the submit confirmation stays on channel
 * selection.
 */
package goods;

import static goods.Goods.SHIPMENT;
import static goods.Goods.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import apphost.Host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shipment (SH) and return (RT) to a channel chosen from the local cache, scanned, then the summary. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    static String shown(Host h, String id) {
        return ((TextView) h.view(id)).getText().toString();
    }

    @Test
    public void shipsScannedBoxesToTheChosenChannel() {
        Host h = Goods.store();
        // SHIPMENT is desktop entry 2 of the store account.
        h.item("rcvDesktop", SHIPMENT);
        assertEquals("Tianhe Cycling Hub", shown(h, "btnChannel"));
        h.menu("menuSubmit");
        // The confirmation puts the current-work label and the channel name on two lines.
        // h.texts() is passed as the message, so a failure shows the screen's text.
        assertTrue(h.texts(), h.texts().contains(text("APP_CURRENT_WORK") + "\nTianhe Cycling Hub"));
        h.button("positive");
        h.scan(Goods.box("MB2001"));
        h.tap("btnFinish");
        String s = h.texts();
        assertTrue(s, s.contains(text("APP_CHAN_NAME") + "\nTianhe Cycling Hub"));
        assertTrue(s, s.contains(ReceivingTest.row("APP_MEDIUM", "1", "APP_BOX")));
        // The piece total of four comes from the scanned box's contents on the stub server, not
        // from the single scan.
        assertTrue(s, s.contains(ReceivingTest.row("APP_TOTAL_PIECE", "4", "APP_PIECE")));
        h.stop();
    }

    /** Dealer (CUST): shipments go down the chain, returns up; sync reloads the cache; cancel leaves the scanner. */
    @Test
    public void shipmentListsDownstreamReturnUpstreamAndSyncReloads() {
        Host h = Goods.start("dealer@example.com", "Dealer1234");
        // For the dealer, entry 2 is shipment and entry 3 is return, as the preselected downstream
        // and upstream channels show.
        h.item("rcvDesktop", 2);
        assertEquals("Guangzhou Ride Store", shown(h, "btnChannel"));
        JsonObject added = new JsonObject();
        added.addProperty("channelId", "CH013");
        added.addProperty("channelName", "Alley Cycles");
        added.addProperty("presentLvl", "down");
        JsonArray channels = h.server.data.find("customers", "owner", "dealer@example.com").getAsJsonArray("channelList");
        // The added channel reaches the screen only after btnSync, since the channel button shows
        // what is cached.
        channels.add(added);
        h.tap("btnSync");
        assertEquals("Alley Cycles", shown(h, "btnChannel"));
        h.back();
        h.item("rcvDesktop", 3);
        assertEquals("Galvatia Taiwan", shown(h, "btnChannel"));
        h.menu("menuSubmit");
        h.button("negative");
        assertEquals("SelectChannelFragment", h.fragment().getClass().getSimpleName());
        h.stop();
    }

    /** Customers that a sync brings to an empty cache can be picked. */
    @Test
    public void customersSyncedIntoAnEmptyCacheCanBePicked() {
        Host h = Host.start();
        JsonArray customers = h.server.data.list("customers");
        JsonObject own = h.server.data.find("customers", "owner", "dealer@example.com");
        // Removing the dealer's own entry before sign-in leaves the cache empty, so the customer
        // button shows the empty-search text.
        customers.remove(own);
        h.signIn("dealer@example.com", "Dealer1234");
        h.item("rcvDesktop", 2);
        assertEquals(text("APP_SEARCH_EMPTY"), shown(h, "btnCust"));
        // Restoring the entry before the sync shows that sync fills the empty cache and that the
        // picker then opens.
        customers.add(own);
        h.tap("btnSync");
        assertEquals("North Dealer Co.", shown(h, "btnCust"));
        h.tap("btnCust");
        assertNotNull(h.dialog());
        h.stop();
    }
}
