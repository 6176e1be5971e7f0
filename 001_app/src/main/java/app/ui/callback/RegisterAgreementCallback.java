/*
 * Shows the agreement terms on the registration screen. After closing the progress, it displays
 * the returned text in a web dialog with a single confirm button that has no listener, or shows
 * the error dialog if the request failed.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.RegisterActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

public class RegisterAgreementCallback extends SessionErrorHandler<String> {

    public final RegisterActivity activity;

    public RegisterAgreementCallback(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<String> result) {

        activity.dismissProgress();

        if (result.isSuccess()) {
            DialogUtils.showWebDialog(activity.context, result.getResult(), activity.strings.getText("APP_BTN_CONFIRM"), null, null, null, false);
        } else {
            showErrorDialog(result, null);
        }
    }
}
