/*
 * Handles the reply to doMergePurchaseRecord for MergePurchaseFragment. On success it starts
 * ReceivingRecordActivity with DISPATCH_TYPE "PH" and finishes the current activity, so back does
 * not return to the merge list. On failure it shows the error dialog and stays.
 */
package app.receiving.ui;

import android.content.Context;
import android.content.Intent;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingRecordActivity;

public class MergeRecordCallback extends SessionErrorHandler {
    public final MergePurchaseFragment owner;

    public MergeRecordCallback(MergePurchaseFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResponse result) {
        // Dismissed before branching so the spinner goes away in both outcomes.
        owner.dismissProgress();
        if (result.isSuccess()) {
            Intent intent = new Intent(owner.getActivity(), ReceivingRecordActivity.class);
            intent.putExtra("DISPATCH_TYPE", "PH");
            owner.getActivity().startActivity(intent);
            owner.getActivity().finish();
        } else {
            showErrorDialog(result, null);
        }
    }

}
