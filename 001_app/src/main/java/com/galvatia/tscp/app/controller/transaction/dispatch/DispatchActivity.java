/*
 * Runs a dispatch of scanned boxes to a channel. It starts on the channel selection screen with
 * the dispatch type from the launching intent. When the box scanner gets permission, the user
 * confirms the current channel before scanning resumes. A finished scan becomes one BoxOrder sent
 * through presenter.getBoxInfo. Success shows the output screen and keeps the returned transaction
 * id. An expired session asks for a note and hands the order to OrderIdConfirmListener. Any other
 * failure shows an error dialog. session, receiptNo and memberId are shared state that every order
 * built here reads.
 */
package com.galvatia.tscp.app.controller.transaction.dispatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.ui.callback.ReplaceFragmentRunnable;
import app.ui.callback.BoxScanFragment;
import app.model.BoxOrder;
import app.model.MerchantInfo;
import app.model.ScanRecord;
import app.model.TransactionRecord;
import app.transaction.dispatch.ui.OrderIdConfirmListener;
import app.transaction.dispatch.ui.OrderResetListener;
import app.transaction.dispatch.ui.OutputGoodsFragment;
import app.transaction.dispatch.ui.SelectChannelFragment;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class DispatchActivity extends BaseActivity implements BoxScanFragment.OnScanFinishedListener, BoxScanFragment.OnScanPermissionGrantedListener {

    /**
     * Must be set before either scanner callback runs, since both read its channel name and id.
     */
    public MerchantInfo session;

    /**
     * Empty until the first successful submission; afterwards it holds the returned transaction
     * id, which later orders built here carry.
     */
    public String receiptNo = "";
    public String memberId = "";
    public String dispatchType = "";
    public final static int noneCode = 0;


    @Override
    public void onScanPermissionGranted(final BoxScanFragment scanFragment) {
        // The scanner waits on this dialog: accepting resumes scanning on the named channel, and
        // cancelling pops the back stack.
        DialogUtils.showConfirmDialog(context, strings.getText("APP_CURRENT_WORK") + "\n" + session.getChannelName(), strings.getText("APP_BTN_ACCEPT"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scanFragment.resumeScanning();
            }
        }, strings.getText("APP_BTN_CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSupportFragmentManager().popBackStack();
            }
        }, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        Intent intent = getIntent();
        // May be null when the intent has no such extra; it is passed on as is to the channel
        // screen and to every submission.
        dispatchType = intent.getStringExtra("DISPATCH_TYPE");
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            Fragment fragment = new SelectChannelFragment();
            args.putString("DISPATCH_TYPE", dispatchType);
            fragment.setArguments(args);
            runOnUiThread((new ShowFragmentRunnable(this, fragment)));
        } else {
            // The restored channel screen stays; the screens above it need this activity's
            // channel, which is not restored, so they are dropped.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onScanFinished(final BoxScanFragment scanFragment, List<String> output, List<ScanRecord> data) {
        // Bundles the scanned records and output codes with the current member, channel and
        // receipt number into the single order sent below.
        final BoxOrder order = new BoxOrder(data, output, memberId, session.getChannelId(), session.getChannelName(), receiptNo);
        ArrayList<BoxOrder> orders = new ArrayList<>();
        orders.add(order);
        showProgress(null);
        // The first argument is false on this path; OrderIdConfirmListener receives the same order
        // and dispatch type if the session has expired.
        presenter.getBoxInfo(false, dispatchType, orders, new SessionErrorHandler<TransactionRecord>(this) {
            @Override
            public void onResult(ApiResponse<TransactionRecord> result) {
                // Dismissed before the branch, so the indicator goes away whatever the outcome.
                dismissProgress();
                if (result.isSuccess()) {
                    TransactionRecord data = result.getResult();
                    // Saved before the screen changes, so a later scan in this activity builds its
                    // order with this transaction id.
                    receiptNo = data.getTransactionId();
                    String channelName = session.getChannelName();
                    OutputGoodsFragment fragment = OutputGoodsFragment.newInstance(data, channelName, false);
                    runOnUiThread(new ReplaceFragmentRunnable(DispatchActivity.this, fragment));
                } else if (result.isSessionExpired()) {
                    // Ask for a note and let the user submit the order this way instead
                    String orderNumberDialogTitleExtraLabel = DispatchActivity.this.strings.getText("APP_POPUP_OFFLINE");
                    LayoutInflater layoutInflater = LayoutInflater.from(DispatchActivity.this.context);
                    View alertView = layoutInflater.inflate(R.layout.alert_edttext, null);
                    final EditText receiptIdInput = (EditText) alertView.findViewById(R.id.edtNote);
                    receiptIdInput.setHint(DispatchActivity.this.strings.getText("APP_POPUP_HINT_NOTE"));
                    TextView txtEdittextInputLabel = (TextView) alertView.findViewById(R.id.txtMessage);
                    txtEdittextInputLabel.setText(orderNumberDialogTitleExtraLabel);
                    // Not cancelable; submitting goes to OrderIdConfirmListener with the order and
                    // the typed note, and cancelling goes to OrderResetListener with the scanner
                    // that produced the order.
                    DialogUtils.buildViewDialog(DispatchActivity.this.context, "", alertView, DispatchActivity.this.strings.getText("APP_BTN_SUBMIT"),
                            new OrderIdConfirmListener(DispatchActivity.this, order, receiptIdInput, DispatchActivity.this.context, dispatchType), DispatchActivity.this.strings.getText("APP_BTN_CANCEL"), new OrderResetListener(DispatchActivity.this, scanFragment), false).show();
                } else {
                    // No listener is given, so nothing extra runs when this error dialog is
                    // closed.
                    this.showErrorDialog(result, null);
                }
            }
        });
    }
}
