/*
 * On success, the customer list from the response replaces everything in StoCustDao. Every
 * response then reaches SplashActivity.onLoadResult, whatever its outcome.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.SplashActivity;

import java.util.List;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.StoCustDao;
import app.model.CustomerInfo;

public class SplashHomeListCallback extends SessionErrorHandler<List<CustomerInfo>> {

    public final SplashActivity activity;

    public SplashHomeListCallback(SplashActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<List<CustomerInfo>> response) {
        if (response.isSuccess()) {
            List<CustomerInfo> list = response.getResult();
            StoCustDao dao = new StoCustDao(activity.getApplicationContext());
            // Delete then save, so no customers from an earlier load remain.
            dao.deleteAll();
            dao.saveCustomers(list);
        }
        SplashActivity.onLoadResult(activity, response);
    }
}
