/*
 * Handles the server's reply to a password change request sent by ChangePasswordFragment. It
 * closes the fragment's progress indicator, then either confirms success or shows the error. On
 * success the app's stored data is cleared, and a tap on the dialog's button restarts the app at
 * LoginActivity.
 */
package app.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.controller.LoginActivity;

public class ChangePasswordCallback extends SessionErrorHandler {
    public final ChangePasswordFragment fragment;

    public ChangePasswordCallback(ChangePasswordFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse response) {
        // Runs first on both outcomes, so the indicator shown before posting never stays up.
        fragment.dismissProgress();

        if(response.isSuccess()) {
            String text = fragment.strings.getText("APP_POPUP_PW_SUCCESS");
            String btn = fragment.strings.getText("APP_BTN_CONFIRM");
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK drops the existing activity stack, so back cannot
                    // return to the signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);
                }
            };
            DialogUtils.showDialog(fragment.getContext(), text, btn, okListener, false);

            // Runs right after the dialog is shown, not when its button is tapped.
            fragment.getAppApplication().clearAllData();
        }else {
            this.showErrorDialog(response, null);
        }
    }
}
