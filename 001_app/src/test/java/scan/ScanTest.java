package scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.TextView;

import apphost.CameraStandIn;
import apphost.Host;
import app.drataza.CheckTrueFragment;
import app.transaction.dispatch.ui.OutputGoodsFragment;
import app.ui.callback.MultiScanFragment;
import app.util2.LanguageManager;

import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;


/**
 * The scan jobs through the scanner screens, each from the app's start: the camera stand-in shows the screen's
 * scanner a code (a picture made here with ZXing's writers), the engine (fitqr.dat) hands it to the native decoder
 * stand-in (libfitcodej over zbar) under its trial licence, and the screen that follows shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private Host h;

    @Before
    public void start() {
        h = Host.start();
    }

    @After
    public void stop() {
        h.stop();
    }

    private String qr(String text) throws Exception {
        return CameraStandIn.printed(text, BarcodeFormat.QR_CODE);
    }

    private static String text(String key) {
        return LanguageManager.getInstance(RuntimeEnvironment.getApplication()).getText(key);
    }

    private String scanned() {
        return ((TextView) h.view("txtPieceCount")).getText().toString();
    }

    @Test
    public void singleScanHandsTheCodeToTheAuthenticityCheck() throws Exception {
        h.signIn("member@example.com", "Member1234");
        h.item("rcvDesktop", 0); // Authenticity Check
        h.scan(qr("GV24A0000001"));
        assertEquals(checkPage("GV24A0000001"), resultPage());
    }

    /** The result page the authenticity check shows. */
    private String resultPage() {
        return shadowOf(((CheckTrueFragment) h.fragment()).webView.webView).getLastLoadedUrl();
    }

    /** The address of the page of the server's check of the code. */
    private String checkPage(String code) {
        return h.server.pageAddress("check", "recId", h.server.data.find("memberChecks", "authCode", code).get("recId").getAsString());
    }

    @Test
    public void aCodeEmptyAfterItsQueryAddressIsRefusedAndScanningGoesOn() throws Exception {
        h.signIn("member@example.com", "Member1234");
        h.item("rcvDesktop", 0);
        h.scan(qr("   "));
        assertEquals(text("APP_INVALID_CODE_FORMAT"), h.toast());
        h.scan(qr("GV24F0000666"));
        assertEquals(checkPage("GV24F0000666"), resultPage());
    }

    @Test
    public void multiScanListsTheCodesWarnsOfARepeatAndSendsThemForTheAudit() throws Exception {
        h.signIn("store@example.com", "Store1234");
        h.item("rcvDesktop", 4); // Authenticity Check: the store's audit of its own goods
        h.scan(qr("GV1000000001"));
        h.scan(qr("GV1000000002"));
        assertEquals("Scanned: 2", scanned());
        // a repeat is only named once 10 s passed since the last new code (the camera keeps seeing a code)
        ((MultiScanFragment) h.fragment()).lastScanTime -= 10001;
        h.scan(qr("GV1000000001"));
        assertEquals(text("APP_POPUP_SCAN_SAME_CODE"), h.toast());
        assertEquals("Scanned: 2", scanned());
        h.tap("btnFinish");
        assertTrue(h.texts(), h.texts().contains("Galvatia Road Helmet"));
        assertEquals(2, ((android.support.v7.widget.RecyclerView) h.view("rcvList")).getAdapter().getItemCount());
    }

    @Test
    public void boxScanCountsBoxBarcodesAndCodesAndSendsTheShipment() throws Exception {
        h.signIn("store@example.com", "Store1234");
        h.item("rcvDesktop", 2); // Shipment
        h.menu("menuSubmit");
        h.button("positive"); // the current channel is the right one
        h.scan(CameraStandIn.printed("LB1001", BarcodeFormat.CODE_128)); // a large box of 12
        h.scan(qr("GVA0025"));
        assertEquals("Scanned: 2", scanned());
        h.tap("btnFinish");
        assertTrue(h.fragment() instanceof OutputGoodsFragment);
        assertTrue(h.texts(), h.texts().contains("Total\n13\n"));
        assertTrue(h.texts(), h.texts().contains("Large box\n1\n"));
    }

    @Test
    public void withoutALicenceTheTrialGivesNineCodesThenTheScannerStops() throws Exception {
        h.signIn("store@example.com", "Store1234");
        h.item("rcvDesktop", 4);
        // the audit scanner asks the decoder for QR codes only: a barcode is not read
        h.scan(CameraStandIn.printed("LB1001", BarcodeFormat.CODE_128));
        assertEquals("Scanned: 0", scanned());
        for (int k = 1; k <= 10; k++) {
            h.scan(qr("GV10000000" + (10 + k)));
        }
        // the tenth result is withheld: the engine answers with its licence message, after which the scanner
        // arms no further frame; nothing is shown and nothing more is read
        assertEquals("Scanned: 9", scanned());
        assertNull(h.toast());
        assertNull(h.dialog());
        h.scan(qr("GV1000000099"));
        assertEquals("Scanned: 9", scanned());
        // the engine's trial counter (<sdcard>/.fitqr/.fitqrlog.txt: md5, limit, used...) is used up
        String counter = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), ".fitqr/.fitqrlog.txt").toPath()));
        assertEquals(counter.substring(32, 40), counter.substring(40, 48));
    }
}
