/*
 * On the dialog's click, shows progress and posts doForgetPassword with the typed account and the
 * base parameters without a token. The handler dismisses progress, then shows the mail-sent dialog
 * on success or an error dialog on failure.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.widget.EditText;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.controller.LoginActivity;

import java.util.HashMap;

public class ForgetPasswordClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final LoginActivity activity;

    public ForgetPasswordClickListener (LoginActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgress(null);

        ApiClient presenter = activity.presenter;
        // The text is read when the button is clicked and sent as typed. An empty field sends an
        // empty account.
        String account = input.getText().toString();
        SessionErrorHandler handler = new SessionErrorHandler(activity) {
            @Override
            public void onResult(ApiResponse result) {
                activity.dismissProgress();
                if (result.isSuccess()) {
                    DialogUtils.showDialog(activity, activity.strings.getText("APP_FORGET_MAIL"), activity.strings.getText("APP_BTN_ACCEPT"), null, true);
                } else {
                    showErrorDialog(result, null);
                }
            }
        };

        // The cast assumes baseParams returns a HashMap.
        HashMap<String, Object> params = (HashMap<String, Object>) presenter.baseParams();
        // The request is sent without a session token
        params.remove("token");
        params.put("account", account);
        presenter.post("doForgetPassword", params, handler);
    }
}
