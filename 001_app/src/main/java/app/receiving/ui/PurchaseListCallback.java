/*
 * Fills MergePurchaseFragment's adapter with the purchase list on success, or shows the error
 * dialog. Progress is dismissed in both cases. The fragment's adapter must already exist;
 * MergePurchaseFragment creates it before sending the request.
 */
package app.receiving.ui;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.TransactionRecord2;

import java.util.List;

public class PurchaseListCallback extends SessionErrorHandler<List<TransactionRecord2>> {
    public final MergePurchaseFragment fragment;

    public PurchaseListCallback(MergePurchaseFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse<List<TransactionRecord2>> result) {
        fragment.dismissProgress();
        if (result.isSuccess()) {
            fragment.adapter.setItems(result.getResult());
        } else {
            showErrorDialog(result, null);
        }
    }

}
