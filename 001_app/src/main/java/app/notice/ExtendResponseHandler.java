/*
 * Handles the reply to the addWarranty call made by openProductDetail. It dismisses the progress
 * shown before that call, then shows the localized extend-success message or, on failure, the
 * shared error dialog.
 */
package app.notice;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

public class ExtendResponseHandler extends SessionErrorHandler {

    public final NoticeDetailFragment fragment;

    public ExtendResponseHandler(NoticeDetailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            fragment.showMessage(fragment.strings.getText("APP_POPUP_EXTEND_SUCCESS"));
        } else {
            showErrorDialog(response, null);
        }
    }
}
