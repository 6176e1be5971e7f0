/*
 * Handles the dialog button that goes on to scanning even though an offline record already exists
 * for the purchase. It dismisses the dialog and stores the purchase in ReceivingActivity's
 * receivingInfo. It then hands a new BoxScanFragment to FragmentReplaceRunnable on the UI thread.
 */
package app.receiving.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.model.TransactionRecord2;
import app.ui.callback.BoxScanFragment;
import app.ui.callback.FragmentReplaceRunnable;

import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingActivity;

public class GoScanClickListener implements DialogInterface.OnClickListener {
    public final PurchaseListFragment owner;
    public final TransactionRecord2 purchase;

    public GoScanClickListener(PurchaseListFragment owner, TransactionRecord2 purchase) {
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((ReceivingActivity) owner.getActivity()).receivingInfo = purchase;

        // These steps are the same ones PurchaseListFragment runs when no offline record matches.
        // The cast above requires the host activity to be a ReceivingActivity.
        BoxScanFragment boxScanFragment = new BoxScanFragment();
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(owner, boxScanFragment));
        }
    }

}
