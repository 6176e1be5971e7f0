/*
 * Shows the purchase list when the activity starts, then handles the box scan that follows. When a
 * scan finishes, the scanned boxes and records become one BoxOrder tagged with receivingInfo's
 * channel name and transaction id. The order is submitted through presenter.getBoxInfo with type
 * "PH". On success the returned transaction id is stored and the screen is replaced by an
 * OutputGoodsFragment. An expired session instead offers to save the order with a note.
 * receivingInfo is never assigned in this class, so it must hold a value before onScanFinished
 * runs.
 */
package com.galvatia.tscp.app.controller.transaction.receiving;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.BoxOrder;
import app.model.ScanRecord;
import app.model.TransactionRecord2;
import app.model.TransactionRecord;
import app.ui.callback.BaseActivity;
import app.ui.callback.ReplaceFragmentRunnable;
import app.ui.callback.ShowFragmentRunnable;
import app.ui.callback.BoxScanFragment;
import app.transaction.dispatch.ui.OutputGoodsFragment;
import app.receiving.ui.NoteSaveListener;
import app.receiving.ui.PurchaseListFragment;
import app.receiving.ui.ReceivingCancelListener;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 *入庫訂單清單
 */

public class ReceivingActivity extends BaseActivity implements BoxScanFragment.OnScanFinishedListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Supplies the channel name and transaction id for each order, and takes the server's
     * transaction id after each successful submit, so later scans carry that id.
     */
    public TransactionRecord2 receivingInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        // The purchase list is the first screen; later screens replace it through
        // ReplaceFragmentRunnable.
        PurchaseListFragment purchaseListFragment = new PurchaseListFragment();
        runOnUiThread(new ShowFragmentRunnable(this, purchaseListFragment));
    }

    @Override
    public void onScanFinished(final BoxScanFragment fragment, final List<String> boxList,
                               List<ScanRecord> records) {
        // The order is final so the session-expired branch can pass the same order to
        // NoteSaveListener; the two empty strings fill BoxOrder's third and fourth arguments.
        final BoxOrder order = new BoxOrder(records, boxList, "",
                "", receivingInfo.getChannelName(), receivingInfo.getTransactionId());
        // getBoxInfo takes a list, so the single order is wrapped in a one-element list.
        final ArrayList<BoxOrder> orders = new ArrayList<BoxOrder>();
        orders.add(order);
        // The progress indicator is dismissed first thing in onResult, whatever the outcome.
        showProgress(null);
        // BackgroundUpdateReceiver uploads stored "PH" orders with the same call and the same
        // false flag.
        presenter.getBoxInfo(false, "PH", orders,
                new SessionErrorHandler<TransactionRecord>(this) {
                    @Override
                    public void onResult(ApiResponse<TransactionRecord> response) {
                        dismissProgress();
                        if (response.isSuccess()) {
                            // Overwriting the id means the next submit from this activity sends
                            // the server's transaction id rather than the earlier one.
                            receivingInfo.setTransactionId(response.getResult()
                                    .getTransactionId());
                            OutputGoodsFragment fragment = OutputGoodsFragment
                                    .newInstance(response.getResult(), receivingInfo.getChannelName(), false);
                            runOnUiThread(new ReplaceFragmentRunnable(ReceivingActivity.this, fragment));
                        } else if (response.isSessionExpired()) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View view = layoutInflater.inflate(R.layout.alert_edttext, null);
                            EditText editText = view.findViewById(R.id.edtNote);
                            editText.setHint(strings.getText("APP_POPUP_HINT_NOTE"));
                            TextView message = view.findViewById(R.id.txtMessage);
                            message.setText(strings.getText("APP_POPUP_OFFLINE"));
                            // Submit hands the order, the note field and "PH" to NoteSaveListener;
                            // cancel hands the scan fragment to ReceivingCancelListener.
                            DialogUtils.buildViewDialog(context, "", view,
                                            strings.getText("APP_BTN_SUBMIT"),
                                            new NoteSaveListener(ReceivingActivity.this, order, editText, context, "PH"),
                                            strings.getText("APP_BTN_CANCEL"),
                                            new ReceivingCancelListener(ReceivingActivity.this, fragment),
                                            false)
                                    .show();
                        } else {
                            // Any other failure shows the standard error dialog built from the
                            // response.
                            showErrorDialog(response, null);
                        }
                    }
                });
    }

}
