/*
 * Dialog button handler that makes the given BoxScanFragment resume scanning, whichever button was
 * pressed.
 */
package app.transaction.dispatch.ui;

import android.content.DialogInterface;

import app.ui.callback.BoxScanFragment;

import com.galvatia.tscp.app.controller.transaction.dispatch.DispatchActivity;

public class OrderResetListener implements DialogInterface.OnClickListener{
    /**
     * The scan screen to resume; it is the only state this listener keeps.
     */
    public final BoxScanFragment order;

    public OrderResetListener(DispatchActivity activity, BoxScanFragment order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        order.resumeScanning();
    }

}
