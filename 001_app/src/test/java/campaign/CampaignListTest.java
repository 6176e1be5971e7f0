/*
 * Checks the member's campaign list and the terms gate in front of a campaign's tabs.
 * Steps.campaigns() signs the member in and opens the list. A tap on a row shows the terms dialog,
 * and only after the positive button does CampaignTabFragment get its three tabs. The agreement is
 * kept in shared preferences, so a later tap skips the dialog. The fixed screen size keeps the
 * number of rows laid out predictable.
 */
package campaign;

import static campaign.Steps.dialogPage;
import static campaign.Steps.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apphost.Host;
import app.campaign.CampaignListFragment;
import app.campaign.CampaignTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 1 and 2: the campaign list, and a campaign's terms before its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CampaignListTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void theListShowsEveryCampaignAndATapOpensIt() {
        h = Steps.campaigns();
        assertTrue(h.fragment() instanceof CampaignListFragment);
        String texts = h.texts();
        assertTrue(texts, texts.contains("Spring Points Collection\nGalvatia\n2024/01/01～2030/12/31"));
        assertTrue(texts, texts.contains("Plant a Tree\nGreen Earth Foundation"));
        // the ended campaign is masked, the running ones are not
        RecyclerView list = (RecyclerView) h.view("rcvList");
        // Row 5 may lie below the visible area, and findViewHolderForAdapterPosition returns null
        // for rows not laid out, so the list is scrolled and the host settled first.
        list.scrollToPosition(5);
        h.settle();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(5).itemView.findViewById(h.idOf("mask")).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(h.idOf("mask")).getVisibility());

        h.item("rcvList", 1);
        assertTrue(h.fragment() instanceof CampaignTabFragment);
        assertEquals("Summer Lucky Draw", tabs(h).titleView.getText().toString());
    }

    @Test
    public void theTabsWaitUntilTheTermsAreAgreedOnce() {
        h = Steps.campaigns().item("rcvList", 0);
        assertTrue(dialogPage(h).contains("<h1>Terms: Spring Points Collection</h1>"));
        // Before the terms are agreed the tab layout may not exist yet, so a null layout counts as
        // zero tabs.
        assertEquals(0, tabs(h).tabLayout == null ? 0 : tabs(h).tabLayout.getTabCount());
        // disagreeing backs out and is asked again next time
        h.button("negative");
        assertTrue(h.fragment() instanceof CampaignListFragment);
        h.item("rcvList", 0);
        assertTrue(dialogPage(h).contains("Terms: Spring Points Collection"));
        h.button("positive");
        assertEquals(3, tabs(h).tabLayout.getTabCount());
        // The agreed campaign id C101 is kept in the "agreedCampaignSet" string set of the "tscp"
        // preferences, which lets the later tap skip the dialog.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tscp", Context.MODE_PRIVATE)
                .getStringSet("agreedCampaignSet", null).contains("C101"));
        // the info button shows the description
        h.tap("btnCampInfo");
        assertTrue(dialogPage(h).contains("<p>Travel Mug: 50 points, 10 left</p>"));
        h.button("positive");
        // agreed once: the tabs come at once
        h.back();
        h.item("rcvList", 0);
        // No dialog appears this time, since C101 is already in the agreed set.
        assertNull(h.dialog());
        assertEquals(3, tabs(h).tabLayout.getTabCount());
    }
}
