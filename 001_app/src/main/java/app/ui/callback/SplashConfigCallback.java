/*
 * Handles the store list during splash loading. On success the stored stores are replaced with the
 * received FeedbackRecord list. Every response then goes to SplashActivity.onLoadResult.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.SplashActivity;

import java.util.List;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.PlanDao;
import app.model.FeedbackRecord;

public class SplashConfigCallback extends SessionErrorHandler<List<FeedbackRecord>> {

    public final SplashActivity activity;

    public SplashConfigCallback(SplashActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<List<FeedbackRecord>> response) {
        if (response.isSuccess()) {
            List<FeedbackRecord> list = response.getResult();
            for (FeedbackRecord sto : list) {
                String tag = SplashActivity.TAG;
                String logTag = SplashActivity.TAG;
                sto.getChannelName();
            }
            PlanDao dao = new PlanDao(activity.getApplicationContext());
            // The delete comes before the insert, so only the latest list stays stored.
            dao.deleteStores();
            dao.insertStores(list);
        }

        // This runs on failure too, and then the stored stores are left unchanged.
        SplashActivity.onLoadResult(activity, response);
    }
}
