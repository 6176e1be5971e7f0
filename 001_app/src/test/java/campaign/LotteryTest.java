/*
 * Covers the lottery campaigns at list rows 1, 2 and 3, plus the award tab that counts prizes off.
 * A draw goes through the row's button. The server writes the result into the campAttends record,
 * and the app shows it in a web dialog and then disables the row's button. The last test edits the
 * server's record first, so the server refuses the draw.
 */
package campaign;

import static campaign.Steps.act;
import static campaign.Steps.dialogPage;
import static campaign.Steps.rowText;
import static campaign.Steps.stored;
import static campaign.Steps.tab;
import static campaign.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import app.campaign.CampaignAwardFragment;
import app.campaign.LotteryFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 3 and 4: the lottery tab of campaign types 2, 3 and 4, and the award tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LotteryTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void aDrawShowsItsResultPageAndTheAwardListCountsTheAwardOff() {
        h = Steps.campaign(1);
        assertTrue(Steps.page(h) instanceof LotteryFragment);
        assertEquals("ZP9W1K4S", Steps.line(h, 0, 1));
        assertEquals(text("APP_LOTTERY"), rowText(h, 0, "btnAction"));
        // Row 1's entry cannot be drawn, so its button is disabled from the start.
        assertFalse(Steps.row(h, 1, "btnAction").isEnabled());

        // A null quantity skips the amount field and only taps the row's button.
        act(h, 0, null);
        JsonObject entry = stored(h, "campAttends", "campAttendId", "T1021");
        // The server picks the prize, so the test reads which award entry T1021 got and checks the
        // dialog against that.
        String award = entry.get("campAwardId").getAsString();
        assertTrue(dialogPage(h).contains("<p>Won: " + Steps.award(h, "C102", award).get("campAwardNm").getAsString() + "</p>"));
        h.button("positive");
        assertEquals(text("APP_ALREADY_LOTTERY"), rowText(h, 0, "btnAction"));
        assertFalse(Steps.row(h, 0, "btnAction").isEnabled());

        tab(h, 1);
        assertTrue(Steps.page(h) instanceof CampaignAwardFragment);
        String texts = h.texts();
        // Either outcome is accepted: winning A1021 leaves its quantity at 0, and any other win is
        // the gift card with 4 left.
        assertTrue(texts, "A1021".equals(award) ? texts.contains("Wireless Headphones\nQuantity\n0")
                : texts.contains("Gift Card\nQuantity\n4"));
    }

    @Test
    public void aPeriodDrawIsEnteredAndADoubleDrawShowsBothRounds() {
        h = Steps.campaign(2);
        act(h, 0, null);
        assertEquals(text("APP_POPUP_SUBMITSUCCESS"), h.texts().split("\n")[0]);
        h.button("positive");
        // A period draw only records the entry: the status line waits for the draw and the button
        // reads as already entered.
        assertTrue(h.texts(), h.texts().contains(text("APP_LOTTERY_STATUS") + "\nWaiting for the draw\n" + text("APP_ALREADY_LOTTERY")));

        h.back();
        // Back on the list, row 3 is the double draw campaign, whose terms are agreed here.
        h.item("rcvList", 3).button("positive");
        act(h, 0, null);
        // The dialog page holds both rounds: the first round's prize and the pending second round.
        assertTrue(dialogPage(h).contains("<p>Won: Coffee Voucher</p><p>Waiting for the second draw</p>"));
        h.button("positive");
        assertTrue(h.texts(), h.texts().contains(text("APP_LOTTERY_FIRST") + "\nWon: Coffee Voucher\n"
                + text("APP_LOTTERY_SECOND") + "\nWaiting for the second draw"));
    }

    @Test
    public void aDrawRefusedByTheServerShowsItsMessage() {
        h = Steps.campaign(1);
        // the entry was drawn meanwhile (on another device)
        stored(h, "campAttends", "campAttendId", "T1021").addProperty("isLottery", true);
        act(h, 0, null);
        assertTrue(h.texts(), h.texts().contains("This entry has already been drawn."));
    }
}
