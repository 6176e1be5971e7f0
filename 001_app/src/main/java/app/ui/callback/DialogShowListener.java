/*
 * When the login dialog appears, takes its positive button and stores it on the activity as
 * facebookLoginButton. It then makes the button unclickable, keeps its original default text
 * colour in activity.pendingRequest and turns the text gray.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import com.galvatia.tscp.app.controller.LoginActivity;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final LoginActivity activity;
    public final AlertDialog dialogButtonHolder;

    public DialogShowListener(LoginActivity activity, AlertDialog dialogButtonHolder) {
        this.activity = activity;
        this.dialogButtonHolder = dialogButtonHolder;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // This runs in onShow because an AlertDialog's buttons exist only once the dialog is
        // shown.
        activity.facebookLoginButton = dialogButtonHolder.getButton(DialogInterface.BUTTON_POSITIVE);
        activity.facebookLoginButton.setClickable(false);
        activity.pendingRequest = activity.facebookLoginButton.getTextColors().getDefaultColor();
        activity.facebookLoginButton.setTextColor(Color.GRAY);
    }
}
