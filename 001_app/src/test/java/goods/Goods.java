package goods;

import android.Manifest;

import apphost.Host;
import app.util2.LanguageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Steps the goods tests share: start and sign in, the printed codes the user scans, the app's texts. */
final class Goods {
    /** Desktop entries of the store (STO) account. */
    static final int RECEIVING = 1, SHIPMENT = 2, RECEIVING_RECORDS = 6, SHIPMENT_RECORDS = 7;

    private Goods() {
    }

    /** The app started on a phone whose camera the user has allowed, signed in. */
    static Host start(String account, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host h = Host.start();
        h.signIn(account, password);
        return h;
    }

    static Host store() {
        return start("store@example.com", "Store1234");
    }

    /** A product's QR label (auth code). */
    static String qr(String code) {
        return image(code, BarcodeFormat.QR_CODE, 200, 200);
    }

    /** A box's barcode label. */
    static String box(String code) {
        return image(code, BarcodeFormat.CODE_128, 300, 80);
    }

    private static String image(String text, BarcodeFormat format, int w, int h) {
        try {
            BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            File f = File.createTempFile("label", ".png");
            f.deleteOnExit();
            ImageIO.write(img, "png", f);
            return f.getPath();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's text for a key. */
    static String text(String key) {
        return LanguageManager.getInstance(RuntimeEnvironment.getApplication()).getText(key);
    }
}
