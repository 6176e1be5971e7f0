/*
 * Opens the forget-password dialog when clicked. The dialog holds a single-line email input and
 * takes its texts from the activity's localized strings. An EmailWatcher follows the input; the
 * submit button passes the input to ForgetPasswordClickListener, and a DialogShowListener is set
 * before the dialog is shown.
 */
package app.ui.callback;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.galvatia.tscp.app.controller.LoginActivity;

public class LoginForgetPasswordClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        EditText input = new EditText(activity);
        // Single-line keeps Enter from putting a line break into the address.
        input.setSingleLine(true);
        input.setHint(activity.strings.getText("APP_POPUP_EMAIL"));
        builder.setView(input);

        // The watcher is added before show(), so the first keystroke is already checked.
        input.addTextChangedListener(new EmailWatcher(activity, input));

        builder.setTitle(activity.strings.getText("APP_BTN_FORGET_PW"));
        String submitTxt = activity.strings.getText("APP_BTN_SUBMIT");
        // The listener gets the EditText itself, so it reads whatever text is there when Submit is
        // pressed.
        builder.setPositiveButton(submitTxt, new ForgetPasswordClickListener(activity, input));
        String cancelTxt = activity.strings.getText("APP_BTN_CANCEL");
        builder.setNegativeButton(cancelTxt, new EmptyDialogClickListener(activity));

        AlertDialog dialog = builder.create();
        // The show listener must be set before show() or it would not fire for this dialog.
        dialog.setOnShowListener(new DialogShowListener(activity, dialog));
        dialog.show();
    }
}
