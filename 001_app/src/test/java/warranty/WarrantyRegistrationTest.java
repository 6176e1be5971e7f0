/*
 * Covers warranty registration by a store, opened through menu action "16" for account type "STO".
 * The first opening shows a terms dialog. Agreeing clears the "isFirstWarranty" preference, and
 * after that the scanner opens directly. A scanned code leads to WarrantyFragment for a known
 * product, or to a dialog for an unknown one. The stored warranty, or the refusal, is then checked
 * against the in-memory server's warranties.
 */
package warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static warranty.Steps.text;

import android.widget.NumberPicker;

import apphost.Host;
import app.ui.callback.SingleScanFragment;
import app.ui.contact.ContactFormFragment;
import app.warranty.ui.WarrantyFragment;
import com.galvatia.tscp.app.controller.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Warranty registration by scanning a product, with the terms of first use. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyRegistrationTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    /** Opens the registration (menu "16") of a store and agrees to the terms. */
    private void openAndAgree() {
        h = Steps.signedIn("store@example.com", "Store1234");
        Steps.openMenu(h, "STO", "16");
        // The positive button agrees to the terms dialog that the first opening shows.
        h.button("positive");
    }

    /** Fills every field of the form: serial, purchase date, store, country (the second one) and store type (the third). */
    private void fillForm() {
        // Each type and tap returns the host, so the steps chain; tapping the date field opens the
        // picker that pickDaysAgo fills.
        h.type("edtProductCode", "HL-778").type("edtChannelName", "Bay Cycles").tap("edtBoughtDate");
        Steps.pickDaysAgo(h, 10);
        h.tap("edtCountry");
        ((NumberPicker) h.view("picker1")).setValue(1);
        h.button("positive").tap("edtStoreType");
        ((NumberPicker) h.view("picker1")).setValue(2);
        h.button("positive");
    }

    @Test
    public void aStoreRegistersAScannedProductAndGoesOnScanning() {
        openAndAgree();
        Steps.scan(h, "GV24A0000002");
        assertTrue(h.fragment() instanceof WarrantyFragment);
        assertTrue(h.texts().contains("Trail Helmet"));
        fillForm();
        assertTrue(h.texts().contains("Online shop"));
        h.menu("menuConfirm");
        // The dialog after confirming starts with the add-success text, so the first line of the
        // screen texts is compared.
        assertEquals(text("APP_POPUP_ADD"), h.texts().split("\n")[0]);
        JsonObject stored = Steps.warranty(h, "GV24A0000002");
        assertEquals("store@example.com", stored.get("owner").getAsString());
        assertEquals("HL-778", stored.get("prodSeq").getAsString());
        assertEquals("Bay Cycles", stored.get("purStoreNm").getAsString());
        assertEquals("S3", stored.get("storeType").getAsString());
        // Confirming goes back to the scanner for the next product.
        h.button("positive");
        assertTrue(h.fragment() instanceof SingleScanFragment);
    }

    @Test
    public void theTermsComeBackUntilAgreedAndDisagreeLeaves() {
        h = Steps.signedIn("store@example.com", "Store1234");
        Steps.openMenu(h, "STO", "16");
        assertTrue(Steps.page(h, "webView").contains("<h1>Warranty Terms</h1>"));
        h.button("negative");
        assertTrue(h.activity() instanceof MainActivity);
        // Disagreeing leaves the preference unset, and it reads as true by default, so the terms
        // come back on the next opening.
        assertTrue(Steps.firstWarranty());
        Steps.openMenu(h, "STO", "16");
        h.button("positive");
        assertFalse(Steps.firstWarranty());
        h.back();
        Steps.openMenu(h, "STO", "16");
        // Once agreed, reopening shows no dialog and goes straight to SingleScanFragment.
        assertNull(h.dialog());
        assertTrue(h.fragment() instanceof SingleScanFragment);
    }

    @Test
    public void anUnknownCodeOffersScanningAgainOrContactUsWithTheCode() {
        openAndAgree();
        Steps.scan(h, "GV00X0000999");
        assertTrue(h.texts().contains(h.server.data.object("warrantyTexts").get("unknownCode").getAsString()));
        // The positive button resumes scanning; the next unknown code is then answered with the
        // negative button, which opens the contact form.
        h.button("positive");
        Steps.scan(h, "GV00X0000998");
        h.button("negative");
        assertTrue(h.fragment() instanceof ContactFormFragment);
        assertEquals("GV00X0000998", h.fragment().getArguments().getString("auth_code"));
    }

    @Test
    public void everyFieldIsRequiredAndARegisteredProductIsRefused() {
        openAndAgree();
        Steps.scan(h, "GV24A0000004");
        // Only the serial and store are filled, so confirming is refused with the empty-input
        // toast.
        h.type("edtProductCode", "SD-1").type("edtChannelName", "Bay Cycles").menu("menuConfirm");
        assertEquals(text("APP_POPUP_INPUT_EMPTY"), h.toast());
        fillForm();
        h.menu("menuConfirm");
        // This code is already registered to the member, so the store's full form is refused and
        // the stored owner is unchanged.
        assertTrue(h.texts().contains(h.server.data.object("warrantyTexts").get("alreadyRegistered").getAsString()));
        assertEquals("member@example.com", Steps.warranty(h, "GV24A0000004").get("owner").getAsString());
    }
}
