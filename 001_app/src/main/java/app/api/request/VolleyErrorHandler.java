package app.api.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util2.LanguageManager;

/**
 * Turns a failed request into a failed ApiResponse for the handler. When no reply came at all
 * (no connection, timeout) the response is marked as such (ApiResponse.isSessionExpired()).
 */
public class VolleyErrorHandler implements Response.ErrorListener {

    public static final String TAG = VolleyErrorHandler.class.getSimpleName();

    public final Context context;
    public final String action;
    public final SessionErrorHandler hdr;

    public VolleyErrorHandler(Context context, String action, SessionErrorHandler hdr) {
        this.context = context;
        this.action = action;
        this.hdr = hdr;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, action + ": " + error);
        ApiResponse response = new ApiResponse(false, null,
                LanguageManager.getInstance(context).getText("APP_POPUP_NETWORK_ERROR"), null);
        response.noReply = error.networkResponse == null;
        hdr.onResult(response);
    }
}
