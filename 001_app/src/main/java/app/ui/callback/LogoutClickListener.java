/*
 * Handles the logout button. It counts the rows still waiting in the two offline tables to choose
 * the confirmation text. On accept it shows progress and updates the push token, after which
 * LogoutCallback and LogoutResponseCallback finish the logout. The cancel button gets no listener.
 */
package app.ui.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.galvatia.tscp.app.controller.MainActivity;

import app.db.AuditDao;
import app.util2.DialogUtils;

public class LogoutClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String message;

        // The prompt depends on whether offline data still waits for upload. Either prompt leads to
        // the same logout steps when accepted.
        if(isOfflineDataEmpty(activity.context)){
            // message holds a string key, which activity.strings resolves below.
            message = "APP_LOGOUT_MSG";
        }else{
            message = "APP_POPUP_DB_NOT_EMPTY";
        }

        DialogUtils.showConfirmDialog(activity.context, activity.strings.getText(message),
                activity.strings.getText("APP_BTN_ACCEPT"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        activity.showProgress(null);
                        activity.presenter.updatePushToken(false, new LogoutCallback(activity, activity.context));
                    }
                },
                activity.strings.getText("APP_BTN_CANCEL"),
                null, false);
    }

    /**
     * True when no offline order (offline_erp) or offline audit (audit_offline) is stored.
     */
    public static boolean isOfflineDataEmpty(Context context) {
        // Opened through AuditDao and closed right after the two counts.
        SQLiteDatabase db = new AuditDao(context).readableDb();
        // Example: 2 offline orders and 0 offline audits give 2, so the not-empty prompt is shown.
        long rows = DatabaseUtils.queryNumEntries(db, "offline_erp") + DatabaseUtils.queryNumEntries(db, "audit_offline");
        db.close();
        return rows == 0;
    }
}
