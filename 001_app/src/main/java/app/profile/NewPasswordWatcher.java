/*
 * Reacts to edits of the new-password field by rescoring it and refreshing two check marks. It
 * updates the new field's mark and also the confirmation field's, since a change here can make or
 * break the match.
 */
package app.profile;

import android.text.Editable;
import android.text.TextWatcher;

public class NewPasswordWatcher implements TextWatcher {

    public final ChangePasswordFragment fragment;

    public NewPasswordWatcher(ChangePasswordFragment fragment) {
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
        // Must run before the getStrength calls below so they read the score of the current text.
        fragment.strengthView.setPwdStrength(s.toString());
        fragment.newPasswordInput.getRightImageView().setSelected(fragment.strengthView.getStrength() > 0);

        fragment.checkPasswordInput.getRightImageView().setSelected(fragment.checkPasswordInput.getText().equals(fragment.newPasswordInput.getText()) && (fragment.strengthView.getStrength() > 0));
    }
}
