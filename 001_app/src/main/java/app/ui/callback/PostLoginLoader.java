/*
 * Continues login after the push token update: a successful response navigates on with
 * navigateAfterLogin, and any other response shows the init error.
 */
package app.ui.callback;

import android.content.Context;

import app.api.request.SessionErrorHandler;
import app.api.request.ApiResponse;
import com.galvatia.tscp.app.controller.LoginActivity;

public class PostLoginLoader extends SessionErrorHandler {
	public final LoginActivity loginActivity;

	public PostLoginLoader(LoginActivity loginActivity, Context context) {
		super(context);
		this.loginActivity = loginActivity;
	}

	@Override
	public void onResult(ApiResponse response) {
		// The response body is not read; only its success flag matters.
		if (response.isSuccess()) {
			this.loginActivity.navigateAfterLogin();
		}
		else {
			LoginActivity.showInitError(this.loginActivity);
		}
	}
}
