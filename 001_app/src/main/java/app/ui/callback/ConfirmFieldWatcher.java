/*
 * On each text change, selects the confirm-password field's right icon when the activity reports
 * the whole form valid, and clears it otherwise.
 */
package app.ui.callback;

import com.galvatia.tscp.app.controller.RegisterActivity;

public class ConfirmFieldWatcher implements RegisterActivity.TextChangeCallback {

    public final RegisterActivity activity;

    public ConfirmFieldWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.confirmPasswordInput.getRightImageView().setSelected(activity.isFormValid());
    }
}
