/*
 * Last step of the language-change chain. Whatever the logout response, it hides progress, signs
 * out of Facebook when needed, clears all app data and restarts at the login screen.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util.AppUtil;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import com.galvatia.tscp.app.controller.LoginActivity;

public class LogoutCallback extends SessionErrorHandler {
    public final LanguageFragment fragment;

    public LogoutCallback(LanguageFragment languageFragment, Context context) {
        super(context);
        this.fragment = languageFragment;
    }

    @Override
    public void onResult(ApiResponse apiResponse) {
        this.fragment.dismissProgress();
        // Facebook logout runs only when social login info is stored and the SDK still holds a
        // current access token.
        if (AppUtil.hasUserInfo(this.fragment.getContext()) && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        fragment.getAppApplication().clearAllData();
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        // The login screen becomes the only activity left in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);
        // getActivity is null once the fragment is detached, so the activity is finished only
        // while it is attached.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }
}
