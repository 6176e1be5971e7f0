/*
 * Acts on the server's answer to the social account check, a code string that picks the next step.
 * "1" fetches the agreement terms for AgreementCallback, "2" and "4" continue the Facebook login
 * straight away, and "3" asks for a password to bind the account. Any other code does nothing once
 * the progress is closed; a failed request shows the error dialog.
 */
package app.ui.callback;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.LoginActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.DataBundle;
import app.util2.DialogUtils;

public class LoginOptionCallback extends SessionErrorHandler<String> {

    public final LoginActivity activity;
    public final DataBundle userInfo;

    public LoginOptionCallback(LoginActivity activity, Context context, DataBundle userInfo) {
        super(context);
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(ApiResponse<String> result) {

        // Closed first so that no branch leaves it up; only case "1" shows it again.
        activity.dismissProgress();

        if (result.isSuccess()) {
            String value = result.getResult();
            switch (value) {
                case "1":
                    // Progress is shown again because it was just closed and the terms request
                    // follows.
                    activity.showProgress(null);
                    activity.presenter.getTermsByType("AGREEMENT", new AgreementCallback(activity, activity.context, userInfo));

                    break;
                case "2":
                    LoginActivity.loginWithFacebook(activity, userInfo);
                    break;
                case "3":

                    // Builds the password prompt. The EditText is handed to
                    // BindAccountConfirmListener, which reads its text when Submit is pressed.
                    View view = LayoutInflater.from(activity).inflate(R.layout.alert_edttext, null);
                    final EditText edtNote = (EditText) view.findViewById(R.id.edtNote);
                    edtNote.setHint(activity.strings.getText("APP_PASSWORD"));
                    // Masks the typed characters as a password.
                    edtNote.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
                    txtMessage.setText(activity.strings.getText("APP_PASSWORD"));

                    DialogUtils.buildViewDialog(activity, "", view,
                            activity.strings.getText("APP_BTN_SUBMIT"),
                            new BindAccountConfirmListener(activity, userInfo, edtNote),
                            activity.strings.getText("APP_BTN_CANCEL"),
                            new DismissListener(activity), false).show();

                    break;
                case "4":
                    LoginActivity.loginWithFacebook(activity, userInfo);
                    break;
            }
        } else {
            showErrorDialog(result, null);
        }
    }

}
