/*
 * Handles the startup version check. When the first version record matches the app's fixed version
 * string, it requests the home menu list, which HomeListCallback handles. Otherwise, or when the
 * request fails, it closes the progress, clears all stored app data and shows an update or error
 * dialog.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.LoginActivity;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.AppVersionInfo;
import app.model.LocalizedMenu;

import java.util.List;

public class InitCheckCallback extends SessionErrorHandler<List<AppVersionInfo>> {

    public final LoginActivity activity;

    public InitCheckCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<List<AppVersionInfo>> result) {

        if (result.isSuccess()) {
            AppVersionInfo ver = result.getResult().get(0);
            // The comparison is on strings: the version must equal "142" exactly, so "142.0" or a
            // null version fails.
            boolean valid = String.valueOf(142).equals(ver.getAppVersion());
            if (!valid) {
                activity.dismissProgress();
                activity.getAppApplication().clearAllData();
                showUpdateDialog(activity);
            } else {

                // The progress stays up, with a new message, across the follow-up request.
                activity.showProgress(activity.strings.getText("APP_POPUP_INIT"));

                // call home list api
                ApiClient presenter = activity.presenter;
                presenter.requestWithClass("doGetHomeList", presenter.baseParams(),
                        new HomeListCallback(activity, activity.context), LocalizedMenu.class);
            }
        } else {
            activity.dismissProgress();
            activity.getAppApplication().clearAllData();
            showErrorDialog(result, null);
        }
    }
}
