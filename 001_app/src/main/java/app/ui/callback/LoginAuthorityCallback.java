/*
 * Ends the login chain started by LoginAuditCallback. A successful DisplaySettings result stores
 * the authenticity-filter flag, dismisses progress and opens MainActivity. A failure shows the
 * init error.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;

import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.DisplaySettings;
import app.util.AppUtil;

public class LoginAuthorityCallback extends SessionErrorHandler<DisplaySettings> {

    public final LoginActivity loginActivity;

    public LoginAuthorityCallback(LoginActivity loginActivity, Context context) {
        super(context);
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResult(ApiResponse<DisplaySettings> r) {
        if (r.isSuccess()) {
            DisplaySettings s = r.getResult();
            AppUtil.setCanFilterAuthenticity(loginActivity.context, s.isDisplayAuthenticity());
            loginActivity.dismissProgress();
            loginActivity.startActivity(new Intent(loginActivity.context, MainActivity.class));
            // finish() closes the login screen, so pressing back in MainActivity does not return
            // to it.
            loginActivity.finish();
        } else {
            // This path does not call dismissProgress itself.
            LoginActivity.showInitError(loginActivity);
        }
    }
}
