/*
 * Dialog button listener that only closes the dialog; the activity passed to the constructor is
 * not kept.
 */
package app.ui.callback;

import android.content.DialogInterface;

import com.galvatia.tscp.app.controller.LoginActivity;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(LoginActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
