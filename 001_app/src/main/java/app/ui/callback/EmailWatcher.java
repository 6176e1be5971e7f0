/*
 * Enables or disables the activity's facebookLoginButton as the user types into an email field,
 * depending on whether the text passes TextFormats.isValidEmail. The forget-password dialog
 * attaches it to its input field. Only afterTextChanged does work; each edit re-checks the field's
 * whole text.
 */
package app.ui.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galvatia.tscp.app.controller.LoginActivity;

import app.util2.TextFormats;

public class EmailWatcher implements TextWatcher {

    public final LoginActivity loginActivity;
    public final EditText emailField;

    public EmailWatcher(LoginActivity loginActivity, EditText emailField) {
        this.loginActivity = loginActivity;
        this.emailField = emailField;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // empty method
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // empty method
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The check reads emailField again rather than the Editable; the two hold the same text
        // while the watcher is attached to that field.
        if (TextFormats.isValidEmail(emailField.getText().toString())) {
            loginActivity.facebookLoginButton.setClickable(true);
            // A valid address makes the button clickable and gives it the activity's
            // pendingRequest colour.
            loginActivity.facebookLoginButton.setTextColor(loginActivity.pendingRequest);
        } else {
            loginActivity.facebookLoginButton.setClickable(false);
            loginActivity.facebookLoginButton.setTextColor(-7829368);
        }
    }
}
