/*
 * Resumes scanning on its BoxScanFragment when a dialog button is clicked. Which button it answers
 * depends on the dialog it is attached to.
 */
package app.receiving.ui;

import android.content.DialogInterface;

import app.ui.callback.BoxScanFragment;

import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingActivity;

public class ReceivingCancelListener implements DialogInterface.OnClickListener {
    public final BoxScanFragment fragment;

    public ReceivingCancelListener(ReceivingActivity activity, BoxScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        fragment.resumeScanning();
    }

}
