/*
 * Replaces the stored plans with the received list on success, through a PlanDao given by the
 * caller rather than one made here. Every response then goes to SplashActivity.onLoadResult.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.SplashActivity;

import java.util.List;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.PlanDao;
import app.model.PlanChannels;

public class SplashSyncCallback extends SessionErrorHandler<List<PlanChannels>> {

    public final SplashActivity activity;
    /**
     * This is set once in the constructor and used for both the delete and the insert.
     */
    public final PlanDao cacheHelper;

    public SplashSyncCallback(SplashActivity activity, Context context, PlanDao cacheHelper) {
        super(context);
        this.activity = activity;
        this.cacheHelper = cacheHelper;
    }

    @Override
    public void onResult(ApiResponse<List<PlanChannels>> response) {
        if (response.isSuccess()) {
            List<PlanChannels> list = response.getResult();
            // The clear comes first so that only the new plans remain.
            cacheHelper.deleteAll();
            cacheHelper.insertPlans(list);
        }
        SplashActivity.onLoadResult(activity, response);
    }
}
