package app.ui.callback;

import com.galvatia.tscp.app.controller.LoginActivity;

/**
 * Keeps the LoginActivity and the account together and declares no methods of its own.
 */
public class LoginResultHandler implements b.c.s.d {

    public final LoginActivity activity;
    public final b.c.l0.w account;

    public LoginResultHandler(LoginActivity activity, b.c.l0.w account) {
        this.activity = activity;
        this.account = account;
    }
}
