/*
 * Reports the result of a points award request and dismisses the fragment's progress indicator
 * first in both cases.
 */
package app.campaign;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

public class PointAwardCallback extends SessionErrorHandler {

    public final PointAwardFragment fragment;

    public PointAwardCallback(PointAwardFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            // The fragment shows the server's display message as it comes.
            fragment.showMessage(response.getDisplayMessage());
        } else {
            showErrorDialog(response, null);
        }
    }
};
