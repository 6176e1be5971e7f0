/*
 * Dialog click listener with no action, so pressing the button only closes the dialog. The
 * constructor does not keep the activity.
 */
package app.ui.callback;

import android.content.DialogInterface;

import com.galvatia.tscp.app.controller.LoginActivity;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public EmptyDialogClickListener(LoginActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No action; the dialog is only dismissed
    }
}
