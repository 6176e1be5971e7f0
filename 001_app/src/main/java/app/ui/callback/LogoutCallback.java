/*
 * Runs after the push token update made at logout, whatever that update's outcome. It then posts
 * the logout request, whose answer LogoutResponseCallback handles.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.MainActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

public class LogoutCallback extends SessionErrorHandler {

    public final MainActivity activity;

    public LogoutCallback(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse response) {

        // call server to logout
        activity.presenter.post("doLogout", activity.presenter.baseParams(),
                new LogoutResponseCallback(activity, activity.context));
    }
}
