package app.api.request;

import android.content.Context;

/**
 * Another name for SessionErrorHandler, kept for the login steps that extend it under this name.
 */
public abstract class ApiLoader<T> extends SessionErrorHandler<T> {

    public ApiLoader(Context context) {
        super(context);
    }
}
