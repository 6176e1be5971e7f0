/*
 * Shows progress and requests the AGREEMENT terms; RegisterAgreementCallback closes the progress
 * and then shows the text or an error.
 */
package app.ui.callback;

import android.view.View;

import com.galvatia.tscp.app.controller.RegisterActivity;

public class RegisterAgreementClickListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterAgreementClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress(null);
        activity.presenter.getTermsByType("AGREEMENT", new RegisterAgreementCallback(activity, activity.context));
    }
}
