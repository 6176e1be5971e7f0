package app.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import app.util2.LanguageManager;
import app.util2.PermissionHelper;
import app.util2.SettingsDialogListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * App-wide static helpers: the "tscp" preferences, locale, dates and picture sources.
 */
public class AppUtil {
    private static final String PREFS = "tscp";

    private static final int REQUEST_STORAGE_PERMISSION = 4;
    private static final int REQUEST_CAMERA_PERMISSION = 5;
    public static final int REQUEST_GALLERY_PICK = 5555;
    public static final int REQUEST_CAMERA_CAPTURE = 6666;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody is signed in.
     */
    public static String getSessionToken(Context context) {
        return prefs(context).getString("sessionToken", null);
    }

    /**
     * The server's language code, also the key of the text table; "ENG" until one is saved.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString("language", "ENG");
    }

    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString("language", language).commit();
    }

    /**
     * Maps a server language code to a Locale and applies it; unknown codes use the device locale.
     */
    public static void setConfigurationLocale(Context context, String code) {
        Locale locale = Locale.getDefault();
        if (code != null) {
            String upper = code.toUpperCase(Locale.US);
            if (upper.startsWith("EN")) {
                locale = Locale.ENGLISH;
            } else if (upper.contains("CHT") || upper.contains("TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (upper.contains("CHS") || upper.contains("CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
        }
        applyLocale(context, locale);
    }

    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The push channel id saved by AppPushMessageReceiver.onBind.
     */
    public static String getPushToken(Context context) {
        return prefs(context).getString("pushToken", null);
    }

    public static boolean isNoticeRemind(Context context) {
        return prefs(context).getBoolean("notice_remind", true);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the user signed in with Facebook (SocialLoginCallback saved "FBUserInfo").
     */
    public static boolean hasUserInfo(Context context) {
        String info = prefs(context).getString("FBUserInfo", null);
        return info != null && !info.isEmpty();
    }

    public static void setCanFilterAuthenticity(Context context, boolean canFilter) {
        prefs(context).edit().putBoolean("canFilterAuthenticity", canFilter).commit();
    }

    public static String getDefaultMap(Context context) {
        return prefs(context).getString("defaultMap", null);
    }

    public static void setDefaultMap(Context context, String map) {
        prefs(context).edit().putString("defaultMap", map).commit();
    }

    /**
     * Today at 00:00:00.000, a new instance on each call.
     */
    public static Calendar getTodayCalendar() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    public static Calendar getSixMonthsAgo() {
        Calendar date = getTodayCalendar();
        date.add(Calendar.MONTH, -6);
        return date;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * File path of a picked gallery image, or null when the provider gives none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Without the storage permission this requests it (code 4) and the fragment calls again from
     * onRequestPermissionsResult; the picked image comes back under REQUEST_GALLERY_PICK.
     */
    public static void startGalleryPick(Fragment fragment) {
        if (PermissionHelper.requestPermissions(fragment,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            fragment.startActivityForResult(intent, REQUEST_GALLERY_PICK);
        }
    }

    /**
     * Without the camera permission this requests it (code 5); the photo comes back under
     * REQUEST_CAMERA_CAPTURE as the bitmap extra "data".
     */
    public static void startCameraCapture(Fragment fragment) {
        if (PermissionHelper.requestPermissions(fragment,
                new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fragment.startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
        }
    }

    /**
     * Item 0 picks from the gallery, item 1 takes a photo (SettingsDialogListener).
     */
    public static void showImageSourceDialog(Context context, Fragment fragment) {
        LanguageManager strings = LanguageManager.getInstance(context);
        String[] items = {strings.getText("APP_ALBUM"), strings.getText("APP_CAMERA")};
        new AlertDialog.Builder(context)
                .setItems(items, new SettingsDialogListener(fragment))
                .setNegativeButton(strings.getText("APP_BTN_CANCEL"), null)
                .show();
    }
}
