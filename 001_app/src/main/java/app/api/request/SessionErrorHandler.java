package app.api.request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.util2.DialogUtils;
import app.util2.LanguageManager;

import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.global.AppApplication;

/**
 * Receives the ApiResponse of one request, and shows the usual error dialogs: an expired session
 * (return code E03) sends the user back to sign in, any other failure shows the server's message.
 */
public abstract class SessionErrorHandler<T> {

    public final Context context;

    public SessionErrorHandler(Context context) {
        this.context = context;
    }

    public abstract void onResult(ApiResponse<T> response);

    /**
     * Shows the session dialog when the session expired; otherwise the message with one button
     * that runs listener (null: just closes).
     */
    public void showErrorDialog(ApiResponse response, DialogInterface.OnClickListener listener) {
        if (!handleSessionError(response)) {
            DialogUtils.showDialog(context, response.getDisplayMessage(),
                    LanguageManager.getInstance(context).getText("APP_BTN_ACCEPT"), listener, false);
        }
    }

    /**
     * True when the response is the session-expired code and the session dialog was shown.
     */
    public boolean handleSessionError(ApiResponse response) {
        if (ApiResponse.SESSION_EXPIRED_CODE.equals(response.getReturnCode()) && context instanceof Activity) {
            showSessionExpiredDialog((Activity) context, response.getDisplayMessage());
            return true;
        }
        return false;
    }

    /**
     * The server wants a newer version of the app: says so, and closes the screen.
     */
    public void showUpdateDialog(final Activity activity) {
        LanguageManager strings = LanguageManager.getInstance(activity);
        DialogUtils.showDialog(activity, strings.getText("APP_POPUP_UPDATE"), strings.getText("APP_BTN_ACCEPT"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, false);
    }

    /**
     * Shows msg; on OK every stored user data is cleared and sign-in starts afresh.
     */
    public static void showSessionExpiredDialog(final Activity activity, String msg) {
        DialogUtils.showDialog(activity, msg, LanguageManager.getInstance(activity).getText("APP_BTN_ACCEPT"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AppApplication) activity.getApplication()).clearAllData();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }
                }, false);
    }
}
