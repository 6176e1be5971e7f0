/*
 * Handles the store list response during login. On success it replaces the stored stores and
 * continues with the audit plan query for today; otherwise it shows the init error on the login
 * screen.
 */
package app.ui.callback;

import android.content.Context;

import app.api.request.SessionErrorHandler;
import app.api.request.ApiResponse;
import app.db.PlanDao;
import app.model.FeedbackRecord;
import app.util2.TextFormats;
import com.galvatia.tscp.app.controller.LoginActivity;

import java.util.Calendar;
import java.util.List;

public class CodeListSyncLoader extends SessionErrorHandler<List<FeedbackRecord>> {
	public final LoginActivity loginActivity;

	public CodeListSyncLoader(LoginActivity loginActivity, Context context) {
		super(context);
		this.loginActivity = loginActivity;
	}

	@Override
	public void onResult(ApiResponse<List<FeedbackRecord>> response) {
		if (response.isSuccess()) {
			final List<FeedbackRecord> storeList = response.getResult();

			final PlanDao planDao = new PlanDao(this.loginActivity.getApplicationContext());
			// Deleting before inserting leaves only this response's stores in the table.
			planDao.deleteStores();
			planDao.insertStores(storeList);

			// The current time is formatted as a compact date and used as the audit plan date,
			// passed on with LoginAuditCallback as the next step.
			final String
					currentDate =
					TextFormats.formatCompactDate(Calendar.getInstance().getTimeInMillis());

			this.loginActivity.presenter.queryOrUpdateAuditPlan(currentDate, null, new LoginAuditCallback(this.loginActivity, this.loginActivity));
		}
		else {
			LoginActivity.showInitError(this.loginActivity);
		}
	}
}
