/*
 * Runs each channel job from sign-in, through ChannelTestSupport.openChannels, and checks the
 * screen text that follows. A store account first picks one of its customers to see that
 * customer's channel tree. Searching, adding, editing and deleting all go through toolbar menu
 * items, and each change is checked again in the tree afterwards. Each test builds its own Host
 * and stops it in a finally block, so a failed assertion still shuts down the app and its server.
 */
package channel;

import static channel.ChannelTestSupport.openChannels;
import static channel.ChannelTestSupport.pick;
import static channel.ChannelTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apphost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test per channel job, each run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    @Test
    public void storeSeesTheChosenCustomersChannelTree() {
        Host h = openChannels("store@example.com", "Store1234");
        try {
            // Before a customer is chosen, the tree holds only the prompt.
            assertTrue(h.texts().contains("Please select"));
            h.tap("btnCust");
            pick(h, 1);
            String t = h.texts();
            // The tree's header lists the customer, the store, the brand label and the brand, in
            // that order.
            assertTrue(t, t.contains("East Asia Trading Ltd.\nHarbour Store Shanghai\nBrand\nGalvatia"));
            assertTrue(t, t.contains("Upstream Channel\nChannel Name\nEast Asia Trading Shanghai"));
            // The address parts are joined with no separators between them.
            assertTrue(t, t.contains("ChinaShanghaiShanghai CityHuangpu88 Century Ave."));
            // Expanding group 1 of the expandable list shows the first tier below the store.
            h.item("eplView", 1);
            assertTrue(h.texts(), h.texts().contains("Tier 1\nChannel Name\nTianhe Cycling Hub\nTax ID\n91440101MA59X0003Z"));
        } finally {
            h.stop();
        }
    }

    @Test
    public void searchByNameListsMatchingChannels() {
        Host h = openChannels("store@example.com", "Store1234");
        try {
            // The first menuSearch opens the search form; the second, after a name is typed, runs
            // the search.
            h.menu("menuSearch");
            // The lower-case name still matches channels whose names start with "Daan", so the
            // match ignores case.
            h.type("edtChannelName", "daan");
            h.menu("menuSearch");
            assertEquals("ChannelResultFragment", h.fragment().getClass().getSimpleName());
            String t = h.texts();
            assertTrue(t, t.contains("Channel Name\nDaan Bike Corner\nTax ID\n53212539"));
            assertTrue(t, t.contains("Channel Name\nDaan Kids Bikes\nTax ID\n70762419"));
            // Channels that do not match the name, such as those in Taichung, are left out.
            assertFalse(t, t.contains("Taichung"));
        } finally {
            h.stop();
        }
    }

    @Test
    public void addedChannelShowsInTheNextInformation() {
        Host h = openChannels("store@example.com", "Store1234");
        try {
            h.menu("menuAdd");
            h.type("edtChannelName", "Pearl River Bikes");
            h.type("edtUniform", "91440101MA59X0099B");
            h.type("edtName", "Li Wei");
            h.type("edtEmail", "pearl@example.com");
            h.type("edtAddress", "3 Zhujiang Rd.");
            // Picking country 1 also fills the area below it, shown as a three-level path.
            h.tap("btnCountry");
            pick(h, 1);
            assertTrue(h.texts(), h.texts().contains("China\nGuangdong-Guangzhou-Tianhe"));
            h.tap("btnCustName");
            pick(h, 1);
            h.menu("menuConfirm");
            // Confirming first asks the user to check the email addresses; only the positive
            // button sends the channel.
            assertTrue(h.texts().contains("Please make sure the email addresses are correct"));
            h.button("positive");
            assertTrue(h.texts().contains("Added successfully."));
            // The negative button on the success popup returns to the main screen rather than to
            // the form.
            h.button("negative");
            assertEquals("MainActivity", h.activity().getClass().getSimpleName());

            // The channel tree is opened again from the home grid and the same customer is picked,
            // so the new channel is checked in a freshly loaded tree.
            h.item("rcvDesktop", 0);
            h.tap("btnCust");
            pick(h, 1);
            h.item("eplView", 1);
            String t = h.texts();
            assertTrue(t, t.contains("Channel Name\nPearl River Bikes\nTax ID\n91440101MA59X0099B\nAddress\n"
                    + "ChinaGuangdongGuangzhouTianhe3 Zhujiang Rd."));
        } finally {
            h.stop();
        }
    }

    @Test
    public void downstreamChannelIsEditedAndDeleted() {
        Host h = openChannels("dealer@example.com", "Dealer1234");
        try {
            h.item("eplView", 1);
            // Row 3 of the expanded group is a downstream channel of the dealer, and opening it
            // shows its details.
            row(h, 3);
            assertEquals("ChannelDetailFragment", h.fragment().getClass().getSimpleName());
            assertTrue(h.texts(), h.texts().contains("Upstream Channel\nNorth Dealer Taipei\nChannel Name\nXinyi Speed Shop"
                    + "\nTax ID\n28102417\nEmail\nxinyi.speed@example.com\nAddress\nTaiwan\nTaipei City\nDaan\n45 Songren Rd."));
            h.menu("menuEdit");
            h.type("edtChannelName", "Xinyi Speed Hub");
            // Confirming the edit returns to the detail page, which already carries the new name.
            h.menu("menuConfirm");
            assertEquals("ChannelDetailFragment", h.fragment().getClass().getSimpleName());
            assertTrue(h.texts(), h.texts().contains("Channel Name\nXinyi Speed Hub"));
            h.back();
            h.item("eplView", 1);
            assertTrue(h.texts(), h.texts().contains("Channel Name\nXinyi Speed Hub"));

            // Group 4 holds the second tier, whose row 5 lists the renamed channel as its
            // upstream.
            h.item("eplView", 4);
            row(h, 5);
            assertTrue(h.texts(), h.texts().contains("Upstream Channel\nXinyi Speed Hub\nChannel Name\nGuangzhou Ride Store"));
            h.menu("menuEdit");
            // Delete is reached only through the edit menu, and a confirmation dialog comes before
            // it.
            h.menu("menuDelete");
            assertTrue(h.texts().contains("Delete the selected items?"));
            h.button("positive");
            assertEquals("ChannelInfoFragment", h.fragment().getClass().getSimpleName());
            h.item("eplView", 1);
            String t = h.texts();
            assertTrue(t, t.contains("Xinyi Speed Hub"));
            // After the deletion, neither the Tier 2 group nor the deleted channel appears in the
            // tree.
            assertFalse(t, t.contains("Tier 2"));
            assertFalse(t, t.contains("Guangzhou Ride Store"));
        } finally {
            h.stop();
        }
    }
}
