/*
 * Handles the plan-list response in the login chain. On success it replaces the locally stored
 * plans, then sends doGetAuditAuthority with a LoginAuthorityCallback to finish login. On failure
 * it shows the activity's init error.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.LoginActivity;

import java.util.List;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.PlanDao;
import app.model.DisplaySettings;
import app.model.PlanChannels;

public class LoginAuditCallback extends SessionErrorHandler<List<PlanChannels>> {

    public final LoginActivity activity;

    public LoginAuditCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<List<PlanChannels>> response) {
        if (response.isSuccess()) {
            List<PlanChannels> list = response.getResult();
            PlanDao dao = new PlanDao(activity.getApplicationContext());
            // The old rows are deleted before the insert, so the table holds only the list just
            // received.
            dao.deleteAll();
            dao.insertPlans(list);

            ApiClient client;
            client = activity.presenter;
            LoginAuthorityCallback callback = new LoginAuthorityCallback(activity, activity.context);
            // The next request starts only after the plans are stored, so the authority step
            // always runs with a fresh cache.
            client.requestWithClass("doGetAuditAuthority", client.baseParams(), callback, DisplaySettings.class);
        } else {
            LoginActivity.showInitError(activity);
        }
    }
}
