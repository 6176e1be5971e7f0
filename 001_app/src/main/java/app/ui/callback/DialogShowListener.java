package app.ui.callback;

import android.content.DialogInterface;
import android.graphics.Color;

import com.galvatia.tscp.app.controller.LoginActivity;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final LoginActivity activity;
    public final a.b.e.a.g dialogButtonHolder;

    public DialogShowListener(LoginActivity activity, a.b.e.a.g dialogButtonHolder) {
        this.activity = activity;
        this.dialogButtonHolder = dialogButtonHolder;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The button is made unclickable and gray. Its default text color is first stored in
        // pendingRequest.
        activity.facebookLoginButton = dialogButtonHolder.b(DialogInterface.BUTTON_POSITIVE);
        activity.facebookLoginButton.setClickable(false);
        activity.pendingRequest = activity.facebookLoginButton.getTextColors().getDefaultColor();
        activity.facebookLoginButton.setTextColor(Color.GRAY);
    }
}
