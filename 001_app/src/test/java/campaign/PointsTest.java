/*
 * Covers the points campaign, the first in the list, across its three tabs: entries that give
 * points, awards bought with points and the redeem history. Collecting or redeeming goes through
 * the row's button, and the server changes the member's campPoints record and the award's
 * remainQty. Checks on the device catch an empty or zero amount, too few points and too few left.
 * The server's own refusal covers counts that changed after the list was loaded.
 */
package campaign;

import static campaign.Steps.act;
import static campaign.Steps.rowText;
import static campaign.Steps.tab;
import static campaign.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import apphost.Host;
import app.campaign.AwardRedeemFragment;
import app.campaign.PointAwardFragment;
import app.campaign.PointListFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 5, 6 and 7 (campaign type 1): collect points, redeem awards with them, the redeem history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PointsTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    /**
     * Reads the points total shown in the current tab's txtPoints view.
     */
    private String total() {
        return ((TextView) Steps.page(h).getView().findViewById(h.idOf("txtPoints"))).getText().toString();
    }

    private JsonObject award(String id) {
        return Steps.award(h, "C101", id);
    }

    @Test
    public void collectingAnEntryAddsItsPointsOnce() {
        h = Steps.campaign(0);
        assertTrue(Steps.page(h) instanceof PointListFragment);
        assertEquals("QX7K2M9P", Steps.line(h, 0, 1));
        assertEquals("40", Steps.line(h, 0, 3));
        // Row 0 gives 40 points, so collecting it raises the member's total from 80 to 120.
        act(h, 0, null);
        assertEquals(text("APP_POPUP_SUBMITSUCCESS"), h.texts().split("\n")[0]);
        h.button("positive");
        assertEquals(text("APP_ALREADY_JOIN"), rowText(h, 0, "btnAction"));
        // An entry is collected only once: its button turns to APP_ALREADY_JOIN and is disabled.
        assertFalse(Steps.row(h, 0, "btnAction").isEnabled());
        tab(h, 1);
        assertEquals("120", total());
    }

    @Test
    public void redeemingSpendsPointsAndShowsInTheHistory() {
        h = Steps.campaign(0);
        tab(h, 1);
        assertTrue(Steps.page(h) instanceof PointAwardFragment);
        assertEquals("80", total());
        // One mug costs 50 points, so the total drops from 80 to 30 and the mug count goes from 10
        // to 9.
        act(h, 0, "1");
        assertEquals("Redeemed 1 x Travel Mug for 50 points.", h.toast());
        assertEquals(9, award("A1011").get("remainQty").getAsInt());

        tab(h, 2);
        assertTrue(Steps.page(h) instanceof AwardRedeemFragment);
        assertTrue(h.texts(), h.texts().contains("Travel Mug\n" + text("APP_EXCHANGE_TIME")));
        assertTrue(h.texts(), h.texts().contains(text("APP_REDEEM_POINT") + "\n50"));
        // The total and the row's quantity line are read after returning to tab 1, once it has
        // loaded them again.
        tab(h, 1);
        assertEquals("30", total());
        assertEquals("9", Steps.line(h, 0, 2));
    }

    @Test
    public void aQuantityMustBeAboveZeroWithinThePointsAndTheQuantityLeft() {
        h = Steps.campaign(0);
        tab(h, 1);
        act(h, 0, "");
        assertEquals(text("APP_POPUP_QUANTITY"), h.toast());
        act(h, 0, "0");
        assertEquals(text("APP_POPUP_QUANTITY"), h.toast());
        // Two mugs at 50 points each cost 100, more than the 80 held, hence the points toast.
        act(h, 0, "2");
        assertEquals(text("APP_POPUP_EXCEED_POINT"), h.toast());
        // with points enough, 3 backpacks exceed the 2 left
        h.server.data.find("campPoints", "owner", "member@example.com").addProperty("points", 1000);
        // Switching away and back loads the raised points, so the next check fails on quantity
        // rather than on points.
        tab(h, 2);
        tab(h, 1);
        act(h, 1, "3");
        // 3 backpacks exceed the 2 left, and A1012 keeps its count because nothing was redeemed.
        assertEquals(text("APP_POPUP_EXCEED_QUANTITY"), h.toast());
        assertEquals(2, award("A1012").get("remainQty").getAsInt());
        // a completed award is masked
        assertEquals(android.view.View.VISIBLE, Steps.row(h, 2, "imgMask").getVisibility());
    }

    @Test
    public void aRedeemRefusedByTheServerShowsItsMessage() {
        h = Steps.campaign(0);
        tab(h, 1);
        // the last mugs went to others meanwhile
        award("A1011").addProperty("remainQty", 0);
        act(h, 0, "1");
        assertTrue(h.texts(), h.texts().contains("The quantity exceeds the amount available."));
        assertEquals(80, h.server.data.find("campPoints", "owner", "member@example.com").get("points").getAsInt());
    }
}
