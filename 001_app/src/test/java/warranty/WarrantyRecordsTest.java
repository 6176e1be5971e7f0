/*
 * Covers a member's warranty records, opened through menu action "18": the list by date range, a
 * record's detail, and its edit form. Each test starts on RecordsTabFragment with the default
 * range, which shows one record. The shown texts are compared with the in-memory server's
 * warranties list, which Steps.warranty searches by authCode. Edits go through menuSubmit on the
 * detail and again on the form.
 */
package warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static warranty.Steps.text;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apphost.Host;
import app.records.RecordsTabFragment;
import app.records.WarrantyEditFragment;
import app.records.WarrantyListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's warranty records, listed by date range, in detail, and edited. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyRecordsTest {
    private Host h;

    @Before
    public void openRecords() {
        h = Host.start();
        h.signIn("member@example.com", "Member1234");
        Steps.openMenu(h, "MEM", "18");
    }

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void aMemberOpensAWarrantyEditsItAndSeesTheNewEndDate() {
        assertTrue(h.fragment() instanceof RecordsTabFragment);
        assertTrue(h.texts().contains("Saddle Pro"));
        h.item("rcvList", 0);
        assertTrue(h.fragment() instanceof WarrantyListFragment);
        assertTrue(h.texts().contains("Online Bike Hub"));
        h.menu("menuSubmit");
        assertTrue(h.fragment() instanceof WarrantyEditFragment);
        // Changes the store and sets the purchase date 60 days back before submitting.
        h.type("txtStore", "Harbour Store").tap("txtBoughtDate");
        Steps.pickDaysAgo(h, 60);
        h.menu("menuSubmit");
        assertTrue(h.fragment() instanceof WarrantyListFragment);
        assertEquals(text("APP_POPUP_SUBMITSUCCESS"), h.toast());
        // The expected due date is derived from the stored purDate. Its first four characters are
        // read as the year and 2 is added; the rest is kept as is, so purDate must start with a
        // four-digit year.
        String end = Steps.warranty(h, "GV24A0000004").get("purDate").getAsString();
        end = (Integer.parseInt(end.substring(0, 4)) + 2) + end.substring(4);
        assertTrue(h.texts().contains(text("APP_WARRANTY_DUE_DATE") + " " + end));
        assertTrue(h.texts().contains("Harbour Store"));
    }

    @Test
    public void theFilterWidensTheDateRangeAndTheDetailShowsExtensions() {
        // The default range lists only one record; moving the start date 500 days back brings in a
        // second.
        assertEquals(1, ((RecyclerView) h.view("rcvList")).getAdapter().getItemCount());
        h.menu("menuFilter").tap("txtStartDate");
        Steps.pickDaysAgo(h, 500);
        h.tap("btnFilter");
        assertEquals(2, ((RecyclerView) h.view("rcvList")).getAdapter().getItemCount());
        h.item("rcvList", 1);
        assertTrue(h.texts().contains("Carbon Wheelset"));
        // the user scrolls down to the extension records under the product
        ((RecyclerView) h.view("rcvList")).scrollToPosition(1);
        h.settle();
        assertTrue(h.texts().contains("Spring Ride Campaign"));
    }

    @Test
    public void anEditWithoutSerialIsRefusedAndCancelAsksFirst() {
        // Opens the first record's edit form, clears the serial and submits.
        h.item("rcvList", 0).menu("menuSubmit").type("txtAuthCode", "").menu("menuSubmit");
        assertTrue(h.fragment() instanceof WarrantyEditFragment);
        // The refusal text is the server data's "missing" text, shown in a dialog.
        assertTrue(h.texts().contains(h.server.data.text("missing")));
        // Dismisses the message, then cancels through the toolbar's left button, which asks for
        // confirmation first.
        h.button("positive").tap("btnLeftToolBar");
        assertTrue(h.texts().contains(text("APP_POPUP_CANCEL")));
        h.button("positive");
        assertTrue(h.fragment() instanceof WarrantyListFragment);
        // After the cancel the stored serial is still SD0004.
        assertEquals("SD0004", Steps.warranty(h, "GV24A0000004").get("prodSeq").getAsString());
    }

    @Test
    public void aWarrantyWithoutSerialOpensForEditWithAnEmptySerial() {
        // The serial is removed from the server data directly. Applying the filter again asks for
        // the list anew, so the form opens from the changed record.
        Steps.warranty(h, "GV24A0000004").remove("prodSeq");
        h.menu("menuFilter").tap("btnFilter");
        h.item("rcvList", 0).menu("menuSubmit");
        assertEquals("", ((TextView) h.view("txtAuthCode")).getText().toString());
        h.menu("menuSubmit");
        assertTrue(h.texts().contains(h.server.data.text("missing")));
        // The refused submit leaves the record without prodSeq.
        assertFalse(Steps.warranty(h, "GV24A0000004").has("prodSeq"));
    }
}
