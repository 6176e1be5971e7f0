/*
 * Runs when the user submits the password dialog that links an existing account to a social login.
 * It sends the typed password with the social identity to the account binding endpoint. Once the
 * server accepts, it continues the Facebook login with the same account data; a failure closes the
 * progress and shows the error dialog.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvatia.tscp.app.controller.LoginActivity;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.DataBundle;

import java.util.HashMap;

public class BindAccountConfirmListener implements DialogInterface.OnClickListener {

    public final LoginActivity activity;
    public final DataBundle userInfo;
    public final EditText passwordInput;

    public BindAccountConfirmListener(LoginActivity activity, DataBundle userInfo, EditText passwordInput) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.showProgress(null);

        // call bind account api
        ApiClient presenter = activity.presenter;
        // Read at click time, so it holds whatever the dialog's field contains now; an empty
        // password is still sent.
        String password = passwordInput.getText().toString();
        SessionErrorHandler<String> callback = new SessionErrorHandler<String>(activity) {
                    @Override
                    public void onResult(ApiResponse<String> result) {

                        activity.dismissProgress();

                        if (result.isSuccess()) {
                            LoginActivity.loginWithFacebook(activity, userInfo);
                        } else {
                            showErrorDialog(result, null);
                        }
                    }
                };
        HashMap<String, Object> params = (HashMap<String, Object>) presenter.baseParams();
        // The base parameters' token entry is removed; the account is identified by email, social
        // id and access token instead.
        params.remove("token");
        params.put("email", userInfo.email);
        params.put("password", password);
        params.put("socialId", userInfo.socialId);
        params.put("accessToken", userInfo.accessToken);
        presenter.requestWithClass("doAcctBind", params, callback, String.class);
    }
}
