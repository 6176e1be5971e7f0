/*
 * Finishes logout once the server answers, whether or not the request succeeded. It signs out of
 * Facebook when a session is active, clears the stored user data and restarts at the login screen
 * as a new task.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util.AppUtil;

public class LogoutResponseCallback extends SessionErrorHandler {

    public final MainActivity activity;

    public LogoutResponseCallback(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse response) {

        activity.dismissProgress();

        // Sign out facebook
        if (AppUtil.hasUserInfo(activity.context) && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        // clear user profile
        activity.getAppApplication().clearAllData();

        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return to the
        // main screen after logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
