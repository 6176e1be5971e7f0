/*
 * Writes scans that could not be submitted because the session had expired into the local
 * audit_offline table, one row per ScanRecord, tagged with the activity's plan and channel. It
 * runs as an activity task started by AuditRecordLoader. When it succeeds it shows a notice whose
 * accept button clears the scans and restarts scanning. These rows are what DeleteChannelsListener
 * counts when it refuses to remove a channel from the plan.
 */
package app.audit.plan;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.db.AuditDao;
import app.db.DaoBase;
import app.model.ScanRecord;
import app.ui.callback.BaseActivity;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.controller.auditing.AuditingActivity;

import java.util.List;

public class SaveOfflineAuditsTask extends BaseActivity.BaseTask {

    public final AuditingActivity activity;
    public final List<ScanRecord> records;

    public SaveOfflineAuditsTask(AuditingActivity activity, List<ScanRecord> records){
        activity.super();
        this.activity = activity;
        this.records = records;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Context context = activity.context;
        // A new AuditDao is created for each run, and its writable handle is closed in the finally
        // block.
        DaoBase auditDatabase = new AuditDao(context);
        List<ScanRecord> records = this.records;
        String planId = activity.planId;
        String channelId = activity.channel.getChannelId();
        // Null or empty records skip the write and return null, which onPostExecute treats as
        // success, so the notice still appears.
        if (records != null && records.size() > 0) {
            SQLiteDatabase database = auditDatabase.writableDb();
            database.beginTransaction();
            try {
                // All rows go into one transaction. If any insertOrThrow fails, the whole batch
                // rolls back, the error is logged and the task reports the failure.
                for (ScanRecord record : records) {
                    ContentValues values = new ContentValues();
                    values.put("plan_id", planId);
                    values.put("channel_id", channelId);
                    values.put("auth_code", record.getAuthCode());
                    values.put("scan_time", record.getScanTime());
                    // Stored as an integer, 1 for masked and 0 otherwise.
                    values.put("is_masked", Integer.valueOf(record.isMasked() ? 1 : 0));
                    database.insertOrThrow("audit_offline", null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(AuditDao.TAG, e.getMessage());
                return Boolean.FALSE;
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        activity.dismissProgress();
        // On failure it returns without a notice, so ClearAuditDialogListener never runs and the
        // collected auth codes are not cleared.
        if (Boolean.FALSE.equals(result)) {
            return;
        }
        // The accept button runs ClearAuditDialogListener, which clears the scans and restarts
        // scanning. This dialog appears only if saving succeeded.
        DialogUtils.showDialog(activity.context, activity.strings.getText("APP_POPUP_OFFLINE"),
                activity.strings.getText("APP_BTN_ACCEPT"),
                new ClearAuditDialogListener(this), false);
    }
}
