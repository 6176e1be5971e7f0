/*
 * Handles the social login response. On success it saves the Facebook account data as JSON in the
 * private "tscp" preferences under FBUserInfo, then completes the login with the returned profile.
 * On failure it closes the progress and shows the error dialog.
 */
package app.ui.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.galvatia.tscp.app.controller.LoginActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.DataBundle;
import app.model.UserProfile;

public class SocialLoginCallback extends SessionErrorHandler<UserProfile> {

    public final LoginActivity activity;
    public final DataBundle userInfo;

    public SocialLoginCallback(LoginActivity activity, Context context, DataBundle userInfo) {
        super(context);
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(ApiResponse<UserProfile> result) {

        if (result.isSuccess()) {

            // save user info
            String data = new Gson().toJson(userInfo);
            SharedPreferences.Editor editor = activity.context.getSharedPreferences("tscp", Context.MODE_PRIVATE).edit();
            editor.putString("FBUserInfo", data);
            // commit writes synchronously, so the data is stored before onLoginSuccess runs.
            editor.commit();

            // user login success
            LoginActivity.onLoginSuccess(activity, result.getResult());
        } else {
            activity.dismissProgress();
            showErrorDialog(result, null);
        }
    }
}
