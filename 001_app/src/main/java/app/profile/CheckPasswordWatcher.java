/*
 * Keeps the confirmation field's check mark in step with its text. The mark is selected only when
 * the confirmation equals the new password and the strength indicator reports a strength above
 * zero.
 */
package app.profile;

import android.text.Editable;
import android.text.TextWatcher;

public class CheckPasswordWatcher implements TextWatcher {

    public final ChangePasswordFragment fragment;

    public CheckPasswordWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Re-evaluated on every edit of the confirmation field; NewPasswordWatcher runs the same
        // test when the new password changes.
        fragment.checkPasswordInput.getRightImageView().setSelected(fragment.checkPasswordInput.getText().equals(fragment.newPasswordInput.getText()) && (fragment.strengthView.getStrength() > 0));
    }
}
