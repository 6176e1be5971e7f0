/*
 * Handles the code list response during login. On success it replaces all stored codes with the
 * returned groups, each saved under boxCode and its group type. It then either sends the push
 * token update with PostLoginLoader or navigates on at once. Failure shows the init error.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;

import app.api.request.SessionErrorHandler;
import app.api.request.ApiResponse;
import app.db.CodeListDao;
import app.model.CodeGroup;
import app.util.AppUtil;
import com.galvatia.tscp.app.controller.LoginActivity;

import java.util.List;

public class CodeSyncLoader extends SessionErrorHandler<List<CodeGroup>> {
	public final LoginActivity loginActivity;
	public final String boxCode;

	public CodeSyncLoader(LoginActivity loginActivity, Context context, String boxCode) {
		super(context);
		this.loginActivity = loginActivity;
		this.boxCode = boxCode;
	}

	@Override
	public void onResult(ApiResponse<List<CodeGroup>> response) {
		if (response.isSuccess()) {
			final CodeListDao dao = new CodeListDao(this.loginActivity.context);

			dao.deleteAll();

			// A null result still clears the table, leaving it empty.
			if (response.getResult() != null) {
				for (CodeGroup group : response.getResult()) {
					dao.insertCodes(this.boxCode, group.getType(), group.getData());
				}
			}

			final LoginActivity activity = this.loginActivity;

			// sends the post-login request only when a value has been saved
			if (!TextUtils.isEmpty(AppUtil.getPushToken(activity))) {
				// The notice reminder setting is sent along with the token update.
				final boolean enabled = AppUtil.isNoticeRemind(activity.context);
				activity.presenter.updatePushToken(enabled, new PostLoginLoader(activity, activity));
			}
			else {
				activity.navigateAfterLogin();
			}
		}
		else {
			LoginActivity.showInitError(this.loginActivity);
		}
	}
}
