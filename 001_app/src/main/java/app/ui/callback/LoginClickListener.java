/*
 * Handles the login button. With both account and password filled in, it shows progress and posts
 * them to the login endpoint, and LoginTask takes the UserProfile result. If either field is
 * empty, it shows a message and sends nothing.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.view.View;

import com.galvatia.tscp.app.controller.LoginActivity;

import app.api.request.ApiClient;
import app.model.UserProfile;

import java.util.HashMap;

public class LoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String act = activity.accountInput.getText();
        String pwd = activity.passwordInput.getText();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(act)) {
            activity.showMessage(activity.strings.getText("APP_POPUP_WITHOUT_ACT_PW"));
        } else {
            activity.showProgress(null);
            ApiClient presenter = activity.presenter;
            LoginTask callback = new LoginTask(activity, activity);
            HashMap<String, Object> params = (HashMap<String, Object>) presenter.baseParams();
            // The base parameters' token entry is removed; the account and password identify the
            // user instead.
            params.remove("token");
            params.put("account", act);
            params.put("password", pwd);
            presenter.requestWithClass("doLogin", params, callback, UserProfile.class);
        }
    }
}
