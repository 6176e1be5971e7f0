/*
 * Handles the login response. On success it passes the profile to LoginActivity.onLoginSuccess
 * without dismissing progress here. On failure it dismisses progress and shows the error dialog.
 */
package app.ui.callback;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.UserProfile;

import com.galvatia.tscp.app.controller.LoginActivity;

public class LoginTask extends SessionErrorHandler<UserProfile> {
    public final LoginActivity activity;

    public LoginTask(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<UserProfile> result) {
        if (result.isSuccess()) {
            LoginActivity.onLoginSuccess(activity, result.getResult());
        } else {
            activity.dismissProgress();
            showErrorDialog(result, null);
        }
    }
}
