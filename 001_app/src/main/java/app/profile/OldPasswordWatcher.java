/*
 * Selects the old-password field's check mark whenever that field holds any text, and clears it
 * when the field is emptied; no other rule is applied.
 */
package app.profile;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class OldPasswordWatcher  implements TextWatcher {
    public final ChangePasswordFragment fragment;

    public OldPasswordWatcher(ChangePasswordFragment fragment) {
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
        // Reads the field through the fragment rather than from the CharSequence passed in.
        fragment.oldPasswordInput.getRightImageView().setSelected(!TextUtils.isEmpty(fragment.oldPasswordInput.getText()));
    }
}
