/*
 * Handles the server reply to a submit from AuditingResultFragment. It dismisses the progress, and
 * on success stores the returned result, reports it to the host, deletes the temporary photos and
 * offers a choice between going back and going home.
 */
package app.audit.plan;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.CheckResult;
import app.util2.DialogUtils;
import app.util2.FileUtils;

import java.util.List;

public class SubmitResultCallback extends SessionErrorHandler<List<CheckResult>> {

    public final AuditingResultFragment owner;

    public SubmitResultCallback(AuditingResultFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResponse<List<CheckResult>> response) {
        owner.dismissProgress();
        if (response.isSuccess()) {

            // set the value & finish
            owner.auditResult = response.getResult().get(0);
            owner.resultListener.onResultSaved(owner.auditResult);
            FileUtils.deleteFilesIn(owner.auditDir);

            DialogUtils.showConfirmDialog(
                    owner.getContext(), owner.strings.getText("APP_POPUP_SUBMITSUCCESS"),
                    owner.strings.getText("APP_POPUP_BACK_SCANINFO"),
                    new ResultNavigationListener(owner),
                    owner.strings.getText("APP_BTN_HOME"),
                    new FinishActivityListener(owner)
                    , false);

        } else {
            // On failure the photos stay on disk, so the user can submit again.
            showErrorDialog(response, null);
        }
    }
}
