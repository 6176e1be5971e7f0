package goods;


import apphost.CameraStandIn;
import apphost.Host;
import app.util2.LanguageManager;

import com.google.zxing.BarcodeFormat;

import org.robolectric.RuntimeEnvironment;




/** Steps the goods tests share: start and sign in, the printed codes the user scans, the app's texts. */
final class Goods {
    /** Desktop entries of the store (STO) account. */
    static final int RECEIVING = 1, SHIPMENT = 2, RECEIVING_RECORDS = 6, SHIPMENT_RECORDS = 7;

    private Goods() {
    }

    /** The app started and signed in. */
    static Host start(String account, String password) {
        Host h = Host.start();
        h.signIn(account, password);
        return h;
    }

    static Host store() {
        return start("store@example.com", "Store1234");
    }

    /** A product's QR label (auth code). */
    static String qr(String code) {
        return CameraStandIn.printed(code, BarcodeFormat.QR_CODE);
    }

    /** A box's barcode label. */
    static String box(String code) {
        return CameraStandIn.printed(code, BarcodeFormat.CODE_128);
    }

    /** The app's text for a key. */
    static String text(String key) {
        return LanguageManager.getInstance(RuntimeEnvironment.getApplication()).getText(key);
    }
}
