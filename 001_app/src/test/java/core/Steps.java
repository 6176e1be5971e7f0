package core;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apphost.Host;
import app.util2.LanguageManager;

import org.robolectric.RuntimeEnvironment;

/** Steps the core tests share: the app's texts, a second start of the app, the field of a dialog. */
final class Steps {
    private Steps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's text for a key, in the current language. */
    static String text(String key) {
        return LanguageManager.getInstance(app()).getText(key);
    }

    static String pref(String key) {
        return app().getSharedPreferences("tscp", Context.MODE_PRIVATE).getString(key, null);
    }

    /** The user leaves the app with Back, then opens it again from the launcher (same server). */
    static void relaunch(Host h) {
        h.launch();
    }

    /** The text field of the open dialog (for a dialog whose field has no id). */
    static EditText dialogField(Host h) {
        return find(h.dialog().getWindow().getDecorView());
    }

    private static EditText find(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                EditText e = find(((ViewGroup) v).getChildAt(k));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
