/*
 * Runs the sign-in screen: onCreate binds the inputs and buttons to listener objects and registers
 * a Facebook callback, and the static helpers are what those callbacks call back into. Facebook
 * sign-in first asks the server whether the account is linked (checkFacebookAccount) and then logs
 * in (loginWithFacebook), each sending the same four bundle fields and no token. A successful
 * login goes through onLoginSuccess, which saves the session token, switches the language, stores
 * the user and starts the version check; navigateAfterLogin then routes by user type. The Facebook
 * SDK needs onActivityResult to feed callbackManager, and onDestroy to unregister it.
 */
package com.galvatia.tscp.app.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import app.api.request.ProvinceListRequest;
import app.api.request.ApiClient;
import app.ui.callback.BaseActivity;
import app.ui.callback.LoginActivityHolder;
import app.ui.callback.LoginOptionCallback;
import app.ui.callback.SocialLoginCallback;
import app.ui.callback.InitCheckCallback;
import app.ui.callback.LoginClickListener;
import app.ui.callback.MainSyncLoader;
import app.ui.callback.CodeListSyncLoader;
import app.ui.callback.LoginForgetPasswordClickListener;
import app.ui.callback.LoginRegisterClickListener;
import app.ui.callback.FacebookLoginClickListener;
import app.model.DataBundle;
import app.model.UserProfile;
import app.util2.DialogUtils;
import app.util2.LanguageManager;
import app.util.AppUtil;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.InputEditText;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();

    public int pendingRequest;
    public Button loginButton;
    public Button forgetPasswordButton;
    public Button registerButton;
    public InputEditText accountInput;
    public InputEditText passwordInput;
    public Button facebookLoginButton;
    public TextView facebookLoginText;

    public CallbackManager callbackManager;

    /**
     * Login success action.
     */
    public static void onLoginSuccess(final LoginActivity logoutAction, UserProfile user) {
        // Stores the token under sessionToken in the private tscp preferences; commit writes
        // synchronously, so the token is saved before the language and version steps below run.
        String token = user.getToken();
        logoutAction.getApplicationContext()
                .getSharedPreferences("tscp",
                        Context.MODE_PRIVATE)
                .edit()
                .putString("sessionToken", token)
                .commit();
        //get language, change locale
        String userLanguage = user.getLanguage();
        // Keep this order: loadLanguage runs between the two AppUtil calls, and both calls get the
        // same language.
        AppUtil.setLanguage(logoutAction.context, userLanguage);
        LanguageManager.getInstance(logoutAction.context).loadLanguage();
        AppUtil.setConfigurationLocale(logoutAction.context, userLanguage);
        //update User Data
        logoutAction.getAppApplication().setUserInfo(user);
        //Check app init/version.
        logoutAction.presenter.getAppVersion(new app.ui.callback.InitCheckCallback(logoutAction,logoutAction));
    }

    public static void showInitError(LoginActivity logoutAction) {
        logoutAction.dismissProgress();
        // A failed init clears all app data held by the application object, so the user stored by
        // onLoginSuccess does not stay set; the progress indicator is dismissed first.
        logoutAction.getAppApplication().clearAllData();
        DialogUtils.showDialog(logoutAction, logoutAction.strings.getText("APP_POPUP_INIT_LOAD_FAIL"), logoutAction.strings.getText("APP_BTN_ACCEPT"), null, true);
    }

    /**
     * Check user is already link the Facebook or not
     */
    public static void checkFacebookAccount(final LoginActivity loginAction, DataBundle bundle) {
        loginAction.showProgress(null);
        ApiClient presenter = loginAction.presenter;
        LoginOptionCallback callback = new app.ui.callback.LoginOptionCallback(loginAction, loginAction.context, bundle);
        Map<String, Object> params = presenter.baseParams();
        // This call is made during sign-in, so the token key from baseParams is removed before the
        // Facebook fields are added.
        params.remove("token");
        params.put("email", bundle.email);
        params.put("name", bundle.name);
        params.put("socialId", bundle.socialId);
        params.put("accessToken", bundle.accessToken);
        // The reply is parsed as a plain String and handed to LoginOptionCallback, which was also
        // given the bundle.
        presenter.requestWithClass("doCheckFBActExist", params, callback, String.class);
    }

    /**
     * login with Facebook
     */
    public static void loginWithFacebook(final LoginActivity loginAction, DataBundle bundle) {
        loginAction.showProgress(null);
        ApiClient presenter = loginAction.presenter;
        SocialLoginCallback callback = new app.ui.callback.SocialLoginCallback(loginAction, loginAction.context, bundle);
        Map<String, Object> params = presenter.baseParams();
        // Same parameters as checkFacebookAccount, but sent to doLoginByFB and parsed into a
        // UserProfile for SocialLoginCallback.
        params.remove("token");
        params.put("email", bundle.email);
        params.put("name", bundle.name);
        params.put("socialId", bundle.socialId);
        params.put("accessToken", bundle.accessToken);
        presenter.requestWithClass("doLoginByFB", params, callback, UserProfile.class);
    }

    /**
     * Picks the next step from the stored user: audit users load the store network list, store and
     * customer users load their channel list, and any other user goes straight to MainActivity.
     * Audit is tested first, so a user flagged as both audit and store takes the audit path.
     */
    public final void navigateAfterLogin() {
        UserProfile user = getAppApplication().getUserInfo();
        if(user.isAudit()) {
            CodeListSyncLoader loader = new CodeListSyncLoader(this, this);
            // ProvinceListRequest is built only to supply the response type used to parse the
            // reply for the loader.
            presenter.requestWithType("doGetAllStoreNet", presenter.baseParams(), loader, new ProvinceListRequest(presenter).getType());
        } else if(user.isStore() || user.isCustomer()) {
            presenter.getCustChannelList(new MainSyncLoader(this, this));
        } else {
            // Only this branch sends no request, so it dismisses the progress here, and finish
            // removes the login screen so back does not return to it.
            dismissProgress();
            final Intent act = new Intent(context, MainActivity.class);
            startActivity(act);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook CallbackManager so the SDK login result reaches
        // the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        //btn Sign In
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new app.ui.callback.LoginClickListener(this));
        //btn Forget Password
        forgetPasswordButton = (Button) findViewById(R.id.btnForgetPwd);
        forgetPasswordButton.setOnClickListener(new app.ui.callback.LoginForgetPasswordClickListener(this));
        //btn Sign Up
        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(new app.ui.callback.LoginRegisterClickListener(this));
        //Facebook Login
        findViewById(R.id.viewFBLogin).setOnClickListener(new app.ui.callback.FacebookLoginClickListener(this));

        facebookLoginText = (TextView) findViewById(R.id.txtBtnFBLogin);
        //Account Input
        accountInput = (InputEditText) findViewById(R.id.inputAccount);
        accountInput.setLeftImageView(R.drawable.username);
        //Password Input
        passwordInput = (InputEditText) findViewById(R.id.inputPassword);
        passwordInput.setLeftImageView(R.drawable.password);
        passwordInput.enablePasswordToggle();
        //Init Title
        TextView txtAcTitle = (TextView) findViewById(R.id.txtActTitle);
        txtAcTitle.setText(strings.getText("APP_ACCOUNT"));
        TextView txtPwTitle = (TextView) findViewById(R.id.txtPwdTitle);
        txtPwTitle.setText(strings.getText("APP_PASSWORD"));
        forgetPasswordButton.setText(strings.getText("APP_BTN_FORGET_PW"));
        loginButton.setText(strings.getText("APP_BTN_LOGIN"));
        registerButton.setText(strings.getText("APP_BTN_SIGN_UP"));
        facebookLoginText.setText(strings.getText("APP_BTN_FB_LOGIN"));

        // The same callbackManager is registered here and unregistered in onDestroy, so it must be
        // created before registerCallback and kept in this field.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new app.ui.callback.LoginActivityHolder(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LoginManager is a process-wide singleton; unregistering stops it calling back into this
        // destroyed activity.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

}
