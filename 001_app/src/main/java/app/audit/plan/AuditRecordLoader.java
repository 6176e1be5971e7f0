/*
 * Handles the server's reply to a batch of scanned audit records for AuditingActivity. On success
 * it replaces the activity's audit list and shows the result list. An expired session stores the
 * same records offline through SaveOfflineAuditsTask, and any other error shows a dialog that
 * restarts scanning.
 */
package app.audit.plan;

import android.content.Context;
import android.content.DialogInterface;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.CheckResult;
import app.model.ScanRecord;
import app.ui.callback.MultiScanFragment;
import app.ui.callback.ReplaceFragmentRunnable;

import com.galvatia.tscp.app.controller.auditing.AuditingActivity;

import java.util.List;

public class AuditRecordLoader extends SessionErrorHandler<List<CheckResult>> {

    public final AuditingActivity activity;
    /**
     * The submitted scans, kept so they can be saved offline if the session has expired.
     */
    public final List<ScanRecord> records;

    public AuditRecordLoader(AuditingActivity activity, Context context, List<ScanRecord> records) {
        super(context);

        this.activity = activity;
        this.records = records;
    }

    @Override
    public void onResult(ApiResponse<List<CheckResult>> response) {
        activity.dismissProgress();

        if (response.isSuccess()) {
            List<CheckResult> results = response.getResult();
            // Cleared before adding so that results from an earlier submission do not remain; a
            // null result leaves the list empty.
            activity.auditList.clear();
            if (results != null) {
                activity.auditList.addAll(results);
            }
            activity.presenter2.authCodes.clear();

            AuditingResultListFragment fragment = new AuditingResultListFragment();
            activity.runOnUiThread(new ReplaceFragmentRunnable(activity, fragment));
        } else if (response.isSessionExpired()) {
            new SaveOfflineAuditsTask(activity, records).execute(new Void[0]);
        }  else {
            showErrorDialog(response, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retrying keeps the collected auth codes, unlike ClearAuditDialogListener; it
                    // only resets finished and asks for another scan.
                    MultiScanFragment presenter = activity.presenter2;
                    presenter.finished = false;
                    presenter.scanner.requestScan(presenter.scanResultListener);
                }
            });
        }
    }
}
