/*
 * Opens RegisterActivity on click without finishing LoginActivity, so back returns to the login
 * screen.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.RegisterActivity;

public class LoginRegisterClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity.context, RegisterActivity.class);
        activity.startActivity(i);
    }
}
