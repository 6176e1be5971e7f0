/*
 * On success, saves the authenticity-filter flag from DisplaySettings, as LoginAuthorityCallback
 * does. It does no navigation itself. Every response goes on to SplashActivity.onLoadResult.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.SplashActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.DisplaySettings;
import app.util.AppUtil;

public class SplashUserCallback extends SessionErrorHandler<DisplaySettings> {

    public final SplashActivity activity;

    public SplashUserCallback(SplashActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<DisplaySettings> r) {
        if (r.isSuccess()) {
            DisplaySettings s = r.getResult();
            // A failed response leaves the earlier saved flag as it was.
            AppUtil.setCanFilterAuthenticity(activity.context, s.isDisplayAuthenticity());
        }
        SplashActivity.onLoadResult(activity, r);
    }
}
