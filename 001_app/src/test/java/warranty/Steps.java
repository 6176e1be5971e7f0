package warranty;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.webkit.WebView;

import apphost.Host;
import app.util2.LanguageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Calendar;


/** Steps the warranty tests share: the app's texts, the home menu entry of an action, a date picked, a stored warranty. */
final class Steps {
    private Steps() {
    }

    /** The app's text for a key, in the current language. */
    static String text(String key) {
        return LanguageManager.getInstance(RuntimeEnvironment.getApplication()).getText(key);
    }

    /** A started app, signed in. */
    static Host signedIn(String account, String password) {
        Host h = Host.start();
        h.signIn(account, password);
        return h;
    }

    /** The page the web view with that id name loaded last ("webView": the first web view of the dialog or screen). */
    static String page(Host h, String id) {
        return page((WebView) h.view(id));
    }

    /** The page the web view loaded last, as the server serves it (HTML). */
    static String page(WebView web) {
        try {
            return Host.html(shadowOf(web).getLastLoadedUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean firstWarranty() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tscp", Context.MODE_PRIVATE)
                .getBoolean("isFirstWarranty", true);
    }

    /** Taps the home menu entry of an action id, at the place the server's home list gives it for the account type. */
    static void openMenu(Host h, String accountType, String actionId) {
        JsonArray items = h.server.data.object("homeLists").getAsJsonObject(accountType).getAsJsonArray("indexItem");
        for (int k = 0; k < items.size(); k++) {
            if (actionId.equals(items.get(k).getAsJsonObject().get("actionId").getAsString())) {
                h.item("rcvDesktop", k);
                return;
            }
        }
        throw new AssertionError("no menu entry " + actionId + " for " + accountType);
    }

    /** Aims the camera at a printed QR code of that text (an image made for it). */
    static void scan(Host h, String code) {
        h.scan(apphost.CameraStandIn.printed(code, com.google.zxing.BarcodeFormat.QR_CODE));
    }

    /** In the open date picker, picks the date that many days before today and accepts it. */
    static void pickDaysAgo(Host h, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        ((DatePickerDialog) h.dialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        h.button("positive");
    }

    /** The server's stored warranty of a product, or null. */
    static JsonObject warranty(Host h, String authCode) {
        for (JsonElement e : h.server.data.list("warranties")) {
            if (authCode.equals(e.getAsJsonObject().get("authCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
