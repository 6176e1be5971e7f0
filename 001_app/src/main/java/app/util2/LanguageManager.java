/*
 * Loads a table of UI strings for the device's language from a JSON file in app storage, or from a
 * bundled asset, and serves lookups by key. getInstance creates one shared instance, and its
 * constructor runs loadLanguage once. Later getText calls read the chosen table and return the key
 * itself when no text is found, so a non-null key never yields null.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.util.AppUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LanguageManager {
    public static final String TAG = LanguageManager.class.getSimpleName();

    /**
     * Ends with a separator and is resolved against the app's files directory, so the path is
     * filesDir/Language/.
     */
    public static final String LANGUAGE_DIR = "Language" + File.separator;
    public final Context appContext;

    @SuppressLint("StaticFieldLeak")
    public static LanguageManager instance = null;

    /**
     * Holds only the table for the selected language. It stays null if reading or parsing failed
     * or no table matched, and getText then echoes keys back.
     */
    public Map<String, String> mText;

    public LanguageManager(Context context) {
        appContext = context;
        loadLanguage();
    }

    public static LanguageManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's, so the static instance does
            // not hold on to an activity.
            instance = new LanguageManager(context.getApplicationContext());
        }
        return instance;
    }

    public void loadLanguage() {
        Context context = appContext;
        File filesDir = context.getFilesDir();
        File languageDir = new File(filesDir, LANGUAGE_DIR);
        if (!languageDir.exists()) {
            languageDir.mkdirs();
        }
        File languageFile = new File(languageDir, "Language.json");
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // A Language.json already in app storage wins; otherwise the bundled defaultJson.json
            // asset is read.
            if (!languageFile.exists()) {
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open("defaultJson.json"), StandardCharsets.UTF_8));
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(languageFile), StandardCharsets.UTF_8));
            }
            // Lines are joined without newlines, which JSON allows because line breaks only
            // separate tokens.
            for (String line; (line = reader.readLine()) != null; ) {
                builder.append(line);
            }
        } catch (Exception e) {
            Log.e(TAG, "try get language content error " + e.getMessage());
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        String langString = builder.toString();
        Gson gson = new Gson();
        Map<String, Map<String, String>> map = null;
        try {
            // The expected shape has language codes as top-level keys, each mapping to a
            // key-to-text table, e.g. {"ENG": {"APP_BTN_CANCEL": "..."}}.
            map = (Map<String, Map<String, String>>) gson.fromJson(langString, new LanguageMapType(this).getType());
        } catch (Exception e) {
            Log.e(TAG, "parse language content error " + e.getMessage());
        }
        if (map != null) {
            String lang = AppUtil.getLanguage(context);
            // An unmatched language code falls back to the "ENG" table; if that is absent too,
            // mText becomes null.
            if (map.containsKey(lang)) {
                mText = map.get(lang);
            } else {
                mText = map.get("ENG");
            }
            getText("APP_SUNDAY");
            getText("APP_MONDAY");
            getText("APP_TUESDAY");
            getText("APP_WEDNESDAY");
            getText("APP_THURSDAY");
            getText("APP_FRIDAY");
            getText("APP_SATURDAY");
        }
    }

    public String getText(String key) {
        // Example: getText("APP_BTN_GO") returns the mapped text, or the string "APP_BTN_GO" when
        // the key or the table is missing.
        return mText != null && mText.containsKey(key) ? mText.get(key) : key;
    }
}
