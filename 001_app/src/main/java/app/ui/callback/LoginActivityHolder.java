package app.ui.callback;

import com.galvatia.tscp.app.controller.LoginActivity;

/**
 * Holds the LoginActivity and declares no members beyond its constructor.
 */
public class LoginActivityHolder implements b.c.h<b.c.l0.w> {

    public final LoginActivity activity;

    public LoginActivityHolder(LoginActivity activity) {
        this.activity = activity;
    }
}
