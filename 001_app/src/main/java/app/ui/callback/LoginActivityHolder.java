package app.ui.callback;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.galvatia.tscp.app.controller.LoginActivity;

/**
 * Receives the Facebook login result. On success it asks for the user's profile, which
 * LoginResultHandler hands to LoginActivity.checkFacebookAccount.
 */
public class LoginActivityHolder implements FacebookCallback<LoginResult> {

    public final LoginActivity activity;

    public LoginActivityHolder(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new LoginResultHandler(activity, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        // The user closed the login; the screen stays as it is.
    }

    @Override
    public void onError(FacebookException error) {
        activity.showMessage(error.getMessage());
    }
}
