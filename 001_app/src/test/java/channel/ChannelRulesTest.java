/*
 * Covers the checks and error paths behind the channel jobs. These include an account with no
 * customers, a dealer that sees only its own chain, and searches with missing or unmatched
 * conditions. They also include the add form's required fields, email check and area list, and the
 * server's refusal of a duplicate tax ID on add and on edit. Where a test needs a different
 * starting state, server data is changed before sign-in, and each test stops its Host in a finally
 * block.
 */
package channel;

import static channel.ChannelTestSupport.openChannels;
import static channel.ChannelTestSupport.pick;
import static channel.ChannelTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;

import apphost.Host;

import com.galvatia.tscp.app.R;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and error paths the channel jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {

    @Test
    public void anAccountWithoutCustomersStillOpensChannelInformation() {
        Host h = Host.start();
        try {
            JsonArray customers = h.server.data.list("customers");
            // Removing from the end keeps the indices of the rows still to visit unchanged, which
            // a forward loop with remove would not.
            for (int k = customers.size() - 1; k >= 0; k--) {
                if ("store@example.com".equals(customers.get(k).getAsJsonObject().get("owner").getAsString())) {
                    customers.remove(k);
                }
            }
            // Signing in only after the removal means the app never sees the store's customers.
            h.signIn("store@example.com", "Store1234");
            h.item("rcvDesktop", 0);
            assertEquals("ChannelInfoFragment", h.fragment().getClass().getSimpleName());
        } finally {
            h.stop();
        }
    }

    @Test
    public void customerGetsOwnChainWithoutBrandOrChoiceAndSearchShowsLevels() {
        Host h = openChannels("dealer@example.com", "Dealer1234");
        try {
            String t = h.texts();
            assertTrue(t, t.contains("North Dealer Co.\nNorth Dealer Taipei\nTax ID\n12345675"));
            // A dealer sees its own chain with no brand line, and btnCust opens no customer
            // dialog.
            assertFalse(t, t.contains("Brand"));
            h.tap("btnCust");
            assertNull(h.dialog());

            h.menu("menuSearch");
            // Two taps open the search form and run it with every field empty, which is refused
            // with a toast while the form stays open.
            h.menu("menuSearch");
            assertEquals("Please enter at least one search condition.", h.toast());
            assertEquals("ChannelSearchFragment", h.fragment().getClass().getSimpleName());
            h.type("edtAddress", "songren");
            h.menu("menuSearch");
            // Downstream results are marked with "(down)" after the name.
            assertTrue(h.texts(), h.texts().contains("Channel Name\nXinyi Speed Shop (down)\nTax ID\n28102417"));
            h.back();
            // The address is cleared so that only the tax ID condition applies, and that ID
            // matches nothing.
            h.type("edtAddress", "");
            h.type("edtUniform", "00000000");
            h.menu("menuSearch");
            assertTrue(h.texts(), h.texts().contains("No results found."));
        } finally {
            h.stop();
        }
    }

    @Test
    public void addChecksEveryRowAndShowsTheServersRefusal() {
        Host h = openChannels("dealer@example.com", "Dealer1234");
        try {
            h.menu("menuAdd");
            h.tap("btnCustName");
            assertNull("only a store picks the customer", h.dialog());
            // With every field empty, confirming is refused before anything else is checked.
            h.menu("menuConfirm");
            assertEquals("Please fill in all required fields.", h.toast());
            h.type("edtChannelName", "Songshan Cycles");
            h.type("edtUniform", "28102417");
            h.type("edtEmail", "songshan@example");
            h.type("edtAddress", "8 Bade Rd.");
            h.menu("menuConfirm");
            // Everything but the contact person is filled, and that one gap still gives the
            // required-fields toast.
            assertEquals("contact person missing", "Please fill in all required fields.", h.toast());
            h.type("edtName", "Chen Hao");
            h.menu("menuConfirm");
            // Once the required fields are all filled, an email address with no domain suffix is
            // rejected as invalid.
            assertEquals("Please enter a valid email address.", h.toast());
            h.type("edtEmail", "songshan@example.com");

            assertEquals(View.VISIBLE, h.view("viewArea").getVisibility());
            h.tap("btnCountry");
            // Country 2 has no areas, so the area row is hidden.
            pick(h, 2);
            assertTrue(h.texts().contains("Japan"));
            assertEquals("no areas for Japan", View.GONE, h.view("viewArea").getVisibility());

            h.menu("menuConfirm");
            // The positive button passes the email prompt; the server then refuses tax ID
            // 28102417, which Xinyi Speed Shop already holds.
            h.button("positive");
            assertTrue(h.texts(), h.texts().contains("A channel with this tax ID already exists: 28102417"));
            h.button("positive");
            // After the refusal the form stays open with what was typed.
            assertEquals("ChannelAddFragment", h.fragment().getClass().getSimpleName());
            assertTrue(h.texts().contains("Songshan Cycles"));
        } finally {
            h.stop();
        }
    }

    @Test
    public void editKeepsRequiredFieldsAndOffersNoDeleteAboveOtherChannels() {
        Host h = openChannels("dealer@example.com", "Dealer1234");
        try {
            h.item("eplView", 1);
            row(h, 3);
            h.menu("menuEdit");
            Toolbar toolbar = (Toolbar) h.view("toolbar");
            // The delete item stays hidden while the channel has another channel below it.
            assertFalse("Xinyi Speed Shop has a channel below it", toolbar.getMenu().findItem(R.id.menuDelete).isVisible());
            h.type("edtChannelName", "");
            h.menu("menuConfirm");
            assertEquals("Please fill in all required fields.", h.toast());
            h.type("edtChannelName", "Xinyi Speed Shop");
            // 24536801 belongs to another channel, so the server refuses the edit and the app
            // stays on ChannelEditFragment.
            h.type("edtUniform", "24536801");
            h.menu("menuConfirm");
            assertTrue(h.texts(), h.texts().contains("A channel with this tax ID already exists: 24536801"));
            h.button("positive");
            assertEquals("ChannelEditFragment", h.fragment().getClass().getSimpleName());
        } finally {
            h.stop();
        }
    }
}
