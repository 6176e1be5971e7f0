/*
 * Captures List<NotificationMessage> as a Type in the type field for Gson to read a list.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.NotificationMessage;

import java.lang.reflect.Type;
import java.util.List;

public class PlanListRequest extends TypeToken<List<NotificationMessage>> {
    public final Type type = getType();

    public PlanListRequest(ApiClient client) {}
}
