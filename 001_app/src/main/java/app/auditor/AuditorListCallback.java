/*
 * Handles the doUptAuditor response by dismissing the progress indicator and reloading the auditor
 * list whether the update succeeded or failed, so the list shows the server's current state either
 * way.
 */
package app.auditor;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.ui.callback.BaseFragment;

public class AuditorListCallback extends SessionErrorHandler {
    public final AuditorItemListener listener;

    public AuditorListCallback(AuditorItemListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse response) {
        BaseFragment fragment = listener.fragment;
        int flag = AuditorListFragment.DEFAULT_FLAG;
        fragment.dismissProgress();
        if (response.isSuccess()) {
            listener.fragment.loadAuditors();
        }
        else {
            listener.fragment.loadAuditors();
        }
    }
}
