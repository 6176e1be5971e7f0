package notice;

import android.content.Context;
import android.widget.NumberPicker;

import apphost.Host;
import app.util2.LanguageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;



/** Steps the notice-area tests share: start and sign in, menu entries, texts, pickers, stored data. */
final class Steps {
    private Steps() {
    }

    /** Starts the app and signs in as a seeded account. */
    static Host signIn(String account, String password) {
        Host h = Host.start();
        h.signIn(account, password);
        return h;
    }

    /** From the main screen: signs out through the side menu and signs in as another account. */
    static Host switchUser(Host h, String account, String password) {
        h.menu("home").tap("layoutLogout").button("positive");
        return h.signIn(account, password);
    }

    /** The app's text for a key, in the current language. */
    static String text(String key) {
        return LanguageManager.getInstance(RuntimeEnvironment.getApplication()).getText(key);
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tscp", Context.MODE_PRIVATE);
    }

    /** Opens a side menu entry ("0" notices, "2" settings) where the server's home list puts it. */
    static Host side(Host h, String accountType, String actionId) {
        return open(h, accountType, "sideItem", "lvSideMenu", actionId, true);
    }

    /** Taps the desktop entry of an action id ("19" contact us) where the server's home list puts it. */
    static Host desk(Host h, String accountType, String actionId) {
        return open(h, accountType, "indexItem", "rcvDesktop", actionId, false);
    }

    private static Host open(Host h, String type, String list, String view, String actionId, boolean side) {
        JsonArray items = h.server.data.object("homeLists").getAsJsonObject(type).getAsJsonArray(list);
        for (int k = 0; k < items.size(); k++) {
            if (actionId.equals(items.get(k).getAsJsonObject().get("actionId").getAsString())) {
                if (side) {
                    h.menu("home");
                }
                return h.item(view, k);
            }
        }
        throw new AssertionError("no menu entry " + actionId + " for " + type);
    }

    /** In the open picker dialog, turns the first wheel to item n and accepts. */
    static Host pick(Host h, int n) {
        NumberPicker p = (NumberPicker) h.view("picker1");
        p.setValue(p.getMinValue() + n);
        return h.button("positive");
    }

    /** In the open picker dialog, turns the first wheel to the entry with that name and accepts. */
    static Host pick(Host h, String name) {
        NumberPicker p = (NumberPicker) h.view("picker1");
        int at = java.util.Arrays.asList(p.getDisplayedValues()).indexOf(name);
        if (at < 0) {
            throw new AssertionError("no '" + name + "' in " + java.util.Arrays.toString(p.getDisplayedValues()));
        }
        p.setValue(p.getMinValue() + at);
        return h.button("positive");
    }

    /** A stored record of a list whose field has that value, or null. */
    static JsonObject stored(Host h, String key, String field, String value) {
        return h.server.data.find(key, field, value);
    }

    /** The server's notices of an account. */
    static int notices(Host h, String owner) {
        int n = 0;
        for (JsonElement e : h.server.data.list("notices")) {
            n += owner.equals(e.getAsJsonObject().get("owner").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** Aims the camera at a printed QR code of that text (an image made for it). */
    static void scan(Host h, String code) {
        h.scan(apphost.CameraStandIn.printed(code, com.google.zxing.BarcodeFormat.QR_CODE));
    }
}
