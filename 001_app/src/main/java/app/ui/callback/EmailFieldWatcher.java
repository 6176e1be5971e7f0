/*
 * On each text change, selects the email field's right icon when the text passes the email format
 * check, and clears it otherwise.
 */
package app.ui.callback;

import com.galvatia.tscp.app.controller.RegisterActivity;

import app.util2.TextFormats;

public class EmailFieldWatcher implements RegisterActivity.TextChangeCallback {

    public final RegisterActivity activity;

    public EmailFieldWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.emailInput.getRightImageView().setSelected(TextFormats.isValidEmail(activity.emailInput.getText()));
    }
}
