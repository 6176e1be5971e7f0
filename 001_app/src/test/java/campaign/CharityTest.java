/*
 * Exercises the donation campaign, the fifth in the list, whose rows are charity units with a
 * quantity left. A donation goes through the row's amount field and button. The server lowers that
 * unit's remainQty and adds a record shown on tab 1. The follow-up popup can open
 * AwardFormFragment, whose submission lands in the server's campDeliveries list with the contact
 * and the campaign's extra fields. Quantity checks run on the device before anything is sent.
 */
package campaign;

import static campaign.Steps.act;
import static campaign.Steps.stored;
import static campaign.Steps.tab;
import static campaign.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import app.campaign.AwardFormFragment;
import app.campaign.CampaignRecordFragment;
import app.campaign.DonateFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 8 and 9 (campaign type 5): donate to a charity unit, its records, and the receipt delivery form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CharityTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    /**
     * Reads remainQty of a unit of campaign C105 from the server's data, not from the screen, so
     * it shows what the server committed.
     */
    private int left(String unit) {
        return Steps.award(h, "C105", unit).get("remainQty").getAsInt();
    }

    @Test
    public void aDonationLowersWhatIsLeftAndIsRecorded() {
        h = Steps.campaign(4);
        assertTrue(Steps.page(h) instanceof DonateFragment);
        assertEquals("300", Steps.line(h, 0, 1));
        assertEquals("40", Steps.line(h, 0, 3));
        // Row 0 showed 40 left, so donating 2 leaves 40 - 2 = 38 on unit A1051.
        act(h, 0, "2");
        assertTrue(h.texts(), h.texts().startsWith(text("APP_POPUP_SUBMITSUCCESS") + "\n" + text("APP_POPUP_SEND_RECEIPT")));
        // Declining the receipt prompt skips the delivery form and stays on the donate tab.
        h.button("negative");
        assertEquals(38, left("A1051"));

        tab(h, 1);
        assertTrue(Steps.page(h) instanceof CampaignRecordFragment);
        assertTrue(h.texts(), h.texts().contains("One Tree\n" + text("APP_ORGANIZATION_REDEEM_DATE")));
        assertTrue(h.texts(), h.texts().contains(text("APP_ORGANIZATION_AMOUNT") + "\n2\n"
                + text("APP_PROCESS_STATE") + "\nProcessing"));
    }

    @Test
    public void aDonationMustBeAboveZeroAndWithinWhatIsLeft() {
        h = Steps.campaign(4);
        act(h, 1, "");
        assertEquals(text("APP_POPUP_QUANTITY"), h.toast());
        // An empty field and 0 give the same quantity toast; only a positive amount passes.
        act(h, 1, "0");
        assertEquals(text("APP_POPUP_QUANTITY"), h.toast());
        // Unit A1052 has 3 left, so 4 exceeds it and nothing is sent, as the unchanged count of 3
        // shows.
        act(h, 1, "4");
        assertEquals(text("APP_POPUP_EXCEED_QUANTITY"), h.toast());
        assertEquals(3, left("A1052"));
    }

    @Test
    public void theReceiptFormSendsTheContactAndTheCampaignsFields() {
        h = Steps.campaign(4);
        act(h, 1, "1");
        // Accepting the receipt prompt opens the delivery form for unit A1052.
        h.button("positive");
        assertTrue(h.fragment() instanceof AwardFormFragment);
        assertTrue(h.texts(), h.texts().contains(text("APP_HEADER_ADDITIONAL") + "\nReceipt title\nTax ID\n"));
        h.type("edtContactRecipient", "Amy Member").type("edtContactPhoneNumber", "912345678")
                .type("edtContactAddress", "1 Harbour Road").type("edtValue", "Amy Member Ltd");
        h.tap("btnSubmit").button("positive");
        assertEquals(text("APP_POPUP_SUBMITSUCCESS"), h.texts().split("\n")[0]);
        h.button("positive");
        assertTrue(Steps.page(h) instanceof DonateFragment);

        // The delivery is looked up by campAwardId, so it is the one for the unit donated to;
        // isNewCont is true for a contact typed into the empty form.
        JsonObject sent = stored(h, "campDeliveries", "campAwardId", "A1052");
        assertEquals("Amy Member", sent.get("name").getAsString());
        assertEquals("912345678", sent.get("phoneNbr").getAsString());
        assertEquals("1 Harbour Road", sent.get("address").getAsString());
        assertTrue(sent.get("isNewCont").getAsBoolean());
        // The campaign's first extra field, RECEIPT_TITLE, carries the answer typed into edtValue.
        assertEquals("RECEIPT_TITLE", sent.getAsJsonArray("additionalInfo").get(0).getAsJsonObject().get("columnCode").getAsString());
        assertEquals("Amy Member Ltd", sent.getAsJsonArray("additionalInfo").get(0).getAsJsonObject().get("columnAnswer").getAsString());
        tab(h, 1);
        assertTrue(h.texts(), h.texts().contains(text("APP_PROCESS_STATE") + "\nDelivery information received"));
    }

    @Test
    public void theFormAsksForEmptyFieldsAndCancelGoesBack() {
        h = Steps.campaign(4);
        act(h, 1, "1");
        h.button("positive");
        // Only the recipient is filled, so the form refuses with the empty-field toast and sends
        // nothing.
        h.type("edtContactRecipient", "Amy Member").tap("btnSubmit");
        assertEquals(text("APP_POPUP_INPUT_EMPTY"), h.toast());
        h.tap("btnLeftToolBar");
        assertEquals(text("APP_POPUP_CANCEL"), h.texts().split("\n")[0]);
        h.button("positive");
        assertTrue(Steps.page(h) instanceof DonateFragment);
        // Cancelling after the failed submit leaves the server's campDeliveries list empty.
        assertEquals(0, h.server.data.list("campDeliveries").size());
    }
}
