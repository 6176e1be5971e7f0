/*
 * Drives the advanced questionnaire that is opened from a member's authenticity check result.
 * Setup starts a signed-in app and opens the menu entry with action "20" for account type "MEM".
 * Each test then scans a code, taps through the questionnaire pages, and checks both the screens
 * and the in-memory server data. The host is stopped after every test, so no screen or server
 * state carries over into the next one.
 */
package warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static warranty.Steps.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import apphost.Host;
import app.drataza.CheckTrueFragment;
import app.drataza.DrataZaFragment;
import com.galvatia.tscp.app.view.ProgressWebView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The advanced questionnaire opened from a genuine check result. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedQuestionnaireTest {
    private Host h;

    @Before
    public void openCheck() {
        // Setup needs the server's "MEM" home list to hold an entry with action id "20"; if it
        // doesn't, openMenu throws an AssertionError before any test runs.
        h = Steps.signedIn("member@example.com", "Member1234");
        Steps.openMenu(h, "MEM", "20");
    }

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void aMemberAnswersEveryPageAndSeesTheResult() {
        Steps.scan(h, "GV24A0000001");
        h.tap("btnAdvVerify");
        assertTrue(h.fragment() instanceof DrataZaFragment);
        assertTrue(h.texts().contains("Where did you buy this product?"));
        // one picture: no button for more
        assertFalse(h.view("btnMore").isShown());
        // The pages are answered in order: the first option, then a typed serial, then a date 30
        // days back. The next page has more than one picture, so btnMore shows there.
        h.item("llOption", 0).tap("btnNext");
        h.type("txtAnswer", "SN-1234").tap("btnNext");
        h.tap("txtDate");
        Steps.pickDaysAgo(h, 30);
        h.tap("btnNext");
        assertTrue(h.texts().contains("Take a photo of the hologram label."));
        assertTrue(h.view("btnMore").isShown());
        // the camera app hands back its photo
        h.tap("imgUplad");
        // The camera request is the last intent the app sent outside. Its answer is fed back as a
        // 64 by 48 bitmap under "data", the extra in which a capture without an output file
        // returns its small picture.
        Intent capture = h.outside.get(h.outside.size() - 1);
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(h.activity()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        h.settle().tap("btnNext");
        // The result page sits in the first child of mainLayout, a ProgressWebView whose inner
        // webView holds the loaded page.
        ProgressWebView result = (ProgressWebView) ((FrameLayout) h.view("mainLayout")).getChildAt(0);
        String page = Steps.page(result.webView);
        // The expected text comes from the server data's resultPages entry "T", so the check
        // follows the data rather than a fixed string.
        assertTrue(page, page.contains(h.server.data.object("advQuestions").getAsJsonObject("resultPages").get("T").getAsString()));
        // the photo answered is kept and shown on the result page
        assertTrue(page, page.contains("<img src=\"" + h.server.base() + "image/"));
        // Back on the check result, the questionnaire button is hidden because this check has now
        // been answered in full.
        h.tap("btnRightBottom");
        assertTrue(h.fragment() instanceof CheckTrueFragment);
        assertFalse(h.view("btnAdvVerify").isShown());
    }

    @Test
    public void anUnansweredPageIsHeldAndBackToResultKeepsThePage() {
        Steps.scan(h, "GV24A0000001");
        h.tap("btnAdvVerify").tap("btnNext");
        // Pressing btnNext with nothing chosen keeps the first page open and only shows the
        // not-yet-answered toast.
        assertEquals(text("APP_POPUP_NOT_YET_ANSWER"), h.toast());
        // Answers the first page with the second option and moves on. It then leaves through the
        // toolbar's left button and picks the second entry of the dialog that follows.
        h.item("llOption", 1).tap("btnNext").tap("btnLeftToolBar");
        h.item("dialog", 1);
        assertTrue(h.fragment() instanceof CheckTrueFragment);
        h.tap("btnAdvVerify");
        assertTrue(h.texts().contains("Which serial number is printed under the bottom bracket?"));
        // The server holds step 1 for this check, and reopening starts at the second page's
        // question. So the answered page survives leaving the questionnaire.
        assertEquals(1, h.server.data.find("memberChecks", "authCode", "GV24A0000001").get("step").getAsInt());
    }

    @Test
    public void aProductQuestionedBeforeIsRefusedWithItsMessage() {
        // A finished questionnaire for the same owner and code is put straight into the server's
        // list before the scan. The questionnaire is then refused with the server's advDone text.
        JsonObject before = new JsonObject();
        before.addProperty("recId", "900");
        before.addProperty("owner", "member@example.com");
        before.addProperty("authCode", "GV24A0000001");
        before.addProperty("advDone", true);
        h.server.data.list("memberChecks").add(before);
        Steps.scan(h, "GV24A0000001");
        h.tap("btnAdvVerify");
        assertTrue(h.texts().contains(h.server.data.object("warrantyTexts").get("advDone").getAsString()));
        h.button("positive");
        assertTrue(h.fragment() instanceof CheckTrueFragment);
    }
}
