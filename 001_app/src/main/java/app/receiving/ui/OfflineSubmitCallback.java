/*
 * Handles the server reply to an offline upload started from RecordsTabFragment. On success it
 * calls deleteByType for the page's recordType, reloads the page from the store and shows the
 * submit-success message. On failure the stored records stay and the error dialog is shown.
 */
package app.receiving.ui;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.TransactionRecord;

public class OfflineSubmitCallback extends SessionErrorHandler<TransactionRecord> {
    public final OfflineRecordFragment fragment;

    public OfflineSubmitCallback(OfflineRecordFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse<TransactionRecord> result) {
        fragment.dismissProgress();
        if (result.isSuccess()) {
            fragment.offlineStore.deleteByType(fragment.recordType);
            // Re-reads the store after the delete, so the list shows only what remains for that
            // type.
            fragment.loadData();
            fragment.showMessage(fragment.strings.getText("APP_POPUP_SUBMITSUCCESS"));
        } else {
            showErrorDialog(result, null);
        }
    }

}
