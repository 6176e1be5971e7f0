/*
 * Holds app-wide state: the signed-in user's profile, cached in memory and saved as Gson JSON
 * under "userInfo" in the "tscp" preferences. clearAllData resets everything tied to a login: the
 * cached user, several local database tables, the address picker cache, and the session, language
 * and flag preferences. It then reapplies the system locale. applyLocale uses the device default
 * locale when there is no session token and the stored language otherwise; it runs at startup and
 * after every configuration change.
 */
package com.galvatia.tscp.app.global;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.AuditDao;
import app.db.CodeListDao;
import app.db.OfflineErpDao;
import app.db.PlanDao;
import app.db.StoCustDao;
import app.model.NotificationMessage;
import app.model.UserProfile;
import app.util2.AddressPicker;
import app.util.AppUtil;

import com.google.gson.Gson;

import java.util.Locale;

public class AppApplication extends Application {
    public static final String TAG = AppApplication.class.getSimpleName();

    public UserProfile userInfo;
    public NotificationMessage appConfig;

    /**
     * Clear all data.
     */
    public void clearAllData() {
        // clear cache
        userInfo = null;

        CodeListDao codeListDao = new CodeListDao(this);
        codeListDao.deleteAll();

        // clear address list
        AddressPicker picker = AddressPicker.getInstance(this);
        // Only the dirty flag is set here; the picker's own data is not touched in this method.
        picker.dirty = true;

        // clear plan table
        PlanDao planDao = new PlanDao(this);
        planDao.deleteStores();
        planDao.deleteAll();

        // clear audit table
        AuditDao auditDao = new AuditDao(this);
        auditDao.deleteAll();

        // clear offline erp table
        OfflineErpDao offDAO = new OfflineErpDao(this);
        // The where clause "1" matches every row, so both offline tables are emptied; the database
        // opened here is closed after both deletes.
        SQLiteDatabase db = offDAO.writableDb();
        db.delete("offline_erp", "1", null);
        db.delete("offline_erp_code", "1", null);
        db.close();

        // clear cust table
        StoCustDao custDao = new StoCustDao(this);
        custDao.deleteAll();

        // clear prefs
        SharedPreferences prefs = getSharedPreferences("tscp", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // pushToken is not removed, so the channel id saved by AppPushMessageReceiver survives
        // this reset; removing isFirstWarranty makes the warranty terms show again.
        editor.remove("sessionToken")
                .remove("language")
                .remove("userInfo")
                .remove("FBUserInfo")
                .remove("notice_remind")
                .remove("isFirstWarranty")
                .remove("agreedCampaignSet")
                .remove("canFilterAuthenticity")
                .remove("defaultMap")
                .remove("autoUpdate")
                .apply();

        // set language
        AppUtil.applyLocale(this, Resources.getSystem().getConfiguration().locale);
    }

    public UserProfile getUserInfo() {
        // Lazy load: preferences are read only while the cached field is null.
        if (userInfo == null) {
            SharedPreferences prefs = getSharedPreferences("tscp", MODE_PRIVATE);
            String usrJson = prefs.getString("userInfo", null);
            // A missing or empty JSON string leaves userInfo null, so callers can receive null.
            if (!TextUtils.isEmpty(usrJson)) {
                userInfo = new Gson().fromJson(usrJson, UserProfile.class);
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
        // Gson writes a null profile as "null", which getUserInfo later parses back to null.
        String usrJson = new Gson().toJson(userInfo);
        SharedPreferences prefs = getSharedPreferences("tscp", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userInfo", usrJson);
        editor.commit();
    }

    public final void applyLocale() {
        // With no session token the device default applies; once logged in, the stored language is
        // used.
        if (TextUtils.isEmpty(AppUtil.getSessionToken(this))) {
            AppUtil.applyLocale(this, Locale.getDefault());
        } else {
            AppUtil.setConfigurationLocale(this, AppUtil.getLanguage(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale after every configuration change.
        applyLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applyLocale();
    }
}
