package app.api.request;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Reads the reply envelope {"success": bool, "returnCode": "..", "displayMessage": "..",
 * "result": ..} into an ApiResponse, the result read as the given type (a Class is a Type too;
 * null leaves the result unread), and hands it to the handler.
 */
public class GsonResponseListener<RES> implements Response.Listener<String> {

    public static final String TAG = GsonResponseListener.class.getSimpleName();

    public final String action;
    public final SessionErrorHandler<RES> hdr;
    public final Type type;

    public GsonResponseListener(String action, SessionErrorHandler<RES> hdr, Type type) {
        this.action = action;
        this.hdr = hdr;
        this.type = type;
    }

    @Override
    public void onResponse(String body) {
        ApiResponse<RES> response = new ApiResponse<>();
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            response.success = root.has("success") && root.get("success").getAsBoolean();
            response.returnCode = text(root.get("returnCode"));
            response.displayMessage = text(root.get("displayMessage"));
            JsonElement result = root.get("result");
            if (type != null && result != null && !result.isJsonNull()) {
                response.result = new Gson().fromJson(result, type);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // A reply that is not the envelope counts as a failure with the parser's message.
            Log.e(TAG, action + ": " + e.getMessage());
            response = new ApiResponse<>(false, null, e.getMessage(), null);
        }
        hdr.onResult(response);
    }

    public static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
