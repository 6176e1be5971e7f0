/*
 * Handles the server's answer to the agreement terms request made during social sign-in. On
 * success it shows the returned text in a web dialog whose agree button continues the Facebook
 * login with the held account data; on failure it shows the error dialog.
 */
package app.ui.callback;

import android.content.Context;
import android.content.DialogInterface;

import com.galvatia.tscp.app.controller.LoginActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.DataBundle;
import app.util2.DialogUtils;

public class AgreementCallback extends SessionErrorHandler<String> {

    public final LoginActivity activity;
    public final DataBundle userInfo;

    public AgreementCallback(LoginActivity activity, Context context, DataBundle userInfo) {
        super(context);
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(ApiResponse<String> result) {

        // The progress shown before the terms request is closed first, so it is not left up behind
        // either dialog.
        activity.dismissProgress();

        if (result.isSuccess()) {
            DialogUtils.showWebDialog(activity.context, result.getResult(),
                    activity.strings.getText("APP_BTN_AGREE"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.loginWithFacebook(activity, userInfo);
                        }
                    },
                    activity.strings.getText("APP_BTN_DISAGREE"),
                    null, false);
        } else {
            showErrorDialog(result, null);
        }
    }
}
