package app.ui.callback;

import android.content.DialogInterface;
import android.view.View;

import com.galvatia.tscp.app.controller.MainActivity;

import app.util2.DialogUtils;

public class LogoutClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String message;

        // The prompt depends on b().u(). Either prompt leads to the same logout steps when
        // accepted.
        if(activity.getAppApplication().b().u()){
            message = "APP_LOGOUT_MSG";
        }else{
            message = "APP_POPUP_DB_NOT_EMPTY";
        }

        DialogUtils.showConfirmDialog(activity.context, activity.strings.c(message),
                activity.strings.c("APP_BTN_ACCEPT"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Progress stays up until LogoutResponseCallback dismisses it. The push
                        // token update is sent before doLogout.
                        activity.showProgress(null);
                        activity.presenter.updatePushToken(false, new LogoutCallback(activity, activity.context));
                    }
                },
                activity.strings.c("APP_BTN_CANCEL"),
                null, false);
    }
}
