package app.background;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.AuditDao;

import com.galvatia.tscp.app.global.BackgroundUpdateReceiver;

/**
 * Callback for submitting background update records.
 */
public class BackgroundUpdateCallback extends SessionErrorHandler {
    /**
     * Used for the AuditDao instead of the caller context c.
     */
    public final Context appContext;

    /**
     * Callback for submitting background update records.
     * @param receiver the receiver
     * @param c caller context
     * @param appContext application context
     */
    public BackgroundUpdateCallback(BackgroundUpdateReceiver receiver, Context c, Context appContext) {
        super(c);
        this.appContext = appContext;
    }

    /**
     * Audit records are deleted only after a successful response. On a failed response they stay
     * in the database.
     */
    @Override
    public void onResult(ApiResponse response)  {
        try {
            if(response.isSuccess()) {
                //Clear all audit data after a successful update.
                new AuditDao(appContext).deleteAll();
            }
        } catch(Exception e) {
        }
    }
}
