/*
 * Passes every response straight to SplashActivity.onLoadResult and stores nothing.
 */
package app.ui.callback;

import android.content.Context;

import com.galvatia.tscp.app.controller.SplashActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

/**
 * The raw type is used because no parsed result is read.
 */
public class SplashEmptyCallback extends SessionErrorHandler {

    public final SplashActivity activity;

    public SplashEmptyCallback(SplashActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse response) {
        // Nothing is stored here; every outcome reaches the splash screen.
        SplashActivity.onLoadResult(activity, response);
    }
}
