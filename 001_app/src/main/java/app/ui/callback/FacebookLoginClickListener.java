package app.ui.callback;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galvatia.tscp.app.controller.LoginActivity;

import java.util.Arrays;

/**
 * Starts a read-only login with the public_profile and email permissions through FacebookActivity.
 */
public class FacebookLoginClickListener implements View.OnClickListener {

    public final LoginActivity loginActivity;

    public FacebookLoginClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        // When a Facebook token is current, it is logged out first, before a fresh login starts.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        // The result reaches the callback registered in LoginActivity.onCreate.
        LoginManager.getInstance().logInWithReadPermissions(loginActivity, Arrays.asList("public_profile", "email"));
    }
}
