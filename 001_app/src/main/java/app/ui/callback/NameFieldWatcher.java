/*
 * On each text change, selects the name field's right icon when the name is non-empty.
 * RegisterSubmitListener applies the same rule when the form is submitted.
 */
package app.ui.callback;

import android.text.TextUtils;

import com.galvatia.tscp.app.controller.RegisterActivity;

public class NameFieldWatcher implements RegisterActivity.TextChangeCallback {

    public final RegisterActivity activity;

    public NameFieldWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        boolean valid = !TextUtils.isEmpty(activity.nameInput.getText());
        activity.nameInput.getRightImageView().setSelected(valid);
    }
}
