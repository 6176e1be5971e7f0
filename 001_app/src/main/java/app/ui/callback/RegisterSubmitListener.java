/*
 * Handles the register button. It checks email format, a non-empty name, password strength and
 * overall form validity in that order, shows the message for the first failure and stops. When all
 * checks pass, it posts email, password and name to the registration endpoint for
 * RegisterCallback.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.view.View;

import com.galvatia.tscp.app.controller.RegisterActivity;

import app.api.request.ApiClient;
import app.model.UserProfile;
import app.util2.TextFormats;

import java.util.HashMap;

public class RegisterSubmitListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The order decides which message the user sees: an invalid email is reported even when
        // other fields are also wrong.
        if (!TextFormats.isValidEmail(activity.emailInput.getText())) {
            activity.showMessage(activity.strings.getText("APP_POPUP_VALIDATE_EMAIL_ERR"));
            return;
        }
        if (TextUtils.isEmpty(activity.nameInput.getText())) {
            activity.showMessage(activity.strings.getText("APP_NAME_CHECK"));
            return;
        }
        if (!activity.isPasswordStrong()) {
            activity.showMessage(activity.strings.getText("APP_POPUP_PW_ERROR"));
            return;
        }
        if (!activity.isFormValid()) {
            activity.showMessage(activity.strings.getText("APP_PW_CHECK"));
            return;
        }

        // username valid
        activity.showProgress(null);
        ApiClient presenter = activity.presenter;
        String email = activity.emailInput.getText();
        String password = activity.passwordInput.getText();
        String name = activity.nameInput.getText();
        RegisterCallback callback = new RegisterCallback(activity, activity.context);
        HashMap<String, Object> params = (HashMap<String, Object>) presenter.baseParams();
        // The base parameters' token entry is removed, as in the login request.
        params.remove("token");
        params.put("email", email);
        params.put("password", password);
        params.put("name", name);
        presenter.requestWithClass("doRegister", params, callback, UserProfile.class);
    }
}
