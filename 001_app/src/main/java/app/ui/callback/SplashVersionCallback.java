/*
 * Checks the app version before splash loading starts. On success it compares the first list
 * entry's version with "142": any other value shows the update dialog, and a match calls
 * SplashActivity.startLoading. On failure it shows an error dialog unless handleSessionError
 * handles the response.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.SplashActivity;

import java.util.List;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.AppVersionInfo;

public class SplashVersionCallback extends SessionErrorHandler<List<AppVersionInfo>> {

    public final SplashActivity activity;

    public SplashVersionCallback(SplashActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<List<AppVersionInfo>> r) {
        if (r.isSuccess()) {
            AppVersionInfo info;
            info = r.getResult().get(0);
            String expectedVersion;
            // The comparison is an exact string match: "141" or "142.0" both lead to the update
            // dialog, and so does a null version, since equals(null) is false.
            expectedVersion = String.valueOf(142);
            // a version other than 142 from the server asks for an update
            if (!expectedVersion.equals(info.getAppVersion())) {
                showUpdateDialog(activity);
            } else {
                SplashActivity.startLoading(activity);
            }
        } else {
            // handleSessionError returns true when it has dealt with the response, so the error
            // dialog shows only when it returns false.
            if (!handleSessionError(r)) {
                activity.showErrorDialog(r.getDisplayMessage());
            }
        }
    }
}
