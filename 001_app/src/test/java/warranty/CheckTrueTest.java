/*
 * Checks a member's authenticity scan. Setup signs in and opens menu action "20"; each test then
 * scans a QR code and checks the screen that follows and what the in-memory server stored. A
 * genuine code shows CheckTrueFragment with the questionnaire and contact buttons. A fake code
 * shows the same screen without the questionnaire button. An unknown code shows a dialog: its
 * positive button goes back to scanning and its negative button opens the contact form.
 */
package warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apphost.Host;
import app.drataza.CheckTrueFragment;
import app.ui.contact.ContactFormFragment;
import com.galvatia.tscp.app.controller.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member checks a product's authenticity by scanning it. */
@RunWith(RobolectricTestRunner.class)
public class CheckTrueTest {
    private Host h;

    @Before
    public void openCheck() {
        h = Steps.signedIn("member@example.com", "Member1234");
        Steps.openMenu(h, "MEM", "20");
    }

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void aMemberScansAGenuineProductAndSeesItsResultPage() {
        Steps.scan(h, "GV24A0000001");
        assertTrue(h.fragment() instanceof CheckTrueFragment);
        assertTrue(h.view("btnAdvVerify").isShown());
        assertTrue(h.view("btnContact").isShown());
        assertTrue(Steps.page(h, "webView").contains("Aero Road Frame, code GV24A0000001, is a genuine product."));
        // The server keeps "T" in checkTrue for a genuine code's check.
        assertEquals("T", h.server.data.find("memberChecks", "authCode", "GV24A0000001").get("checkTrue").getAsString());
        // Two back presses lead from the result page out to MainActivity.
        h.back().back();
        assertTrue(h.activity() instanceof MainActivity);
    }

    @Test
    public void anUnknownCodeOffersScanningAgainAndAFakeOneOnlyContact() {
        Steps.scan(h, "GV00X0000999");
        assertTrue(h.texts().contains(h.server.data.object("warrantyTexts").get("unknownCheck").getAsString()));
        // The positive button closes the unknown-code dialog and leaves the scanner ready for the
        // next code.
        h.button("positive");
        Steps.scan(h, "GV24F0000666");
        assertTrue(h.fragment() instanceof CheckTrueFragment);
        assertTrue(Steps.page(h, "webView").contains("code GV24F0000666, is not a genuine product."));
        assertFalse(h.view("btnAdvVerify").isShown());
        h.tap("btnContact");
        assertTrue(h.fragment() instanceof ContactFormFragment);
        // The scanned code reaches the contact form as its "auth_code" argument.
        assertEquals("GV24F0000666", h.fragment().getArguments().getString("auth_code"));
    }

    @Test
    public void contactUsAfterAnUnknownCodeTakesTheCode() {
        Steps.scan(h, "GV00X0000999");
        h.button("negative");
        assertTrue(h.fragment() instanceof ContactFormFragment);
        assertEquals("GV00X0000999", h.fragment().getArguments().getString("auth_code"));
    }
}
