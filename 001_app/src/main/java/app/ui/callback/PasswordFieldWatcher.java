/*
 * On each password change, updates the strength indicator and the password icon to match the
 * password's strength. The confirm field's icon, which depends on whole-form validity, is
 * refreshed here too, so it updates without any edit to the confirm field.
 */
package app.ui.callback;

import com.galvatia.tscp.app.controller.RegisterActivity;

public class PasswordFieldWatcher implements RegisterActivity.TextChangeCallback {

    public final RegisterActivity activity;

    public PasswordFieldWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {

        activity.passwordStrengthView.setPwdStrength(activity.passwordInput.getText());
        activity.passwordInput.getRightImageView().setSelected(activity.isPasswordStrong());
        activity.confirmPasswordInput.getRightImageView().setSelected(activity.isFormValid());
    }

}
