/*
 * Accept action of the notice shown by SaveOfflineAuditsTask: it discards the collected scans on
 * the activity's MultiScanFragment, resets the scan text and asks for a new scan.
 */
package app.audit.plan;

import android.content.DialogInterface;

import app.ui.callback.MultiScanFragment;

public class ClearAuditDialogListener implements DialogInterface.OnClickListener {

    public final SaveOfflineAuditsTask task;

    public ClearAuditDialogListener(SaveOfflineAuditsTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MultiScanFragment presenter = task.activity.presenter2;
        presenter.authCodes.clear();
        presenter.updateScanText(null);
        presenter.finished = false;
        presenter.scanner.requestScan(presenter.scanResultListener);
    }
}
