/*
 * Handles the registration response. On success it shows a confirmation dialog whose accept button
 * returns to the login screen; on failure it shows the error dialog. The progress is closed first
 * in both cases.
 */
package app.ui.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.RegisterActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.UserProfile;
import app.util2.DialogUtils;

public class RegisterCallback extends SessionErrorHandler<UserProfile> {
    public final RegisterActivity activity;

    public RegisterCallback(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<UserProfile> result) {

        activity.dismissProgress();

        // The returned UserProfile is not used; the user has to sign in afterwards.
        if (result.isSuccess()) {
            // show confirmation, then return to the login screen
            DialogUtils.showDialog(activity.context, activity.strings.getText("APP_REGISTER_CONFIRM"),
                    activity.strings.getText("APP_BTN_ACCEPT"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity.context, LoginActivity.class);
                            // Setting both flags replaces the whole task, so the registration
                            // screen and anything beneath it are removed and Back does not return
                            // to them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }, false);
        } else {
            showErrorDialog(result, null);
        }
    }
}
