/*
 * Keeps PointsAwards as the Type in the type field for Gson to deserialize into.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import app.model.PointsAwards;

public class UserInfoRequest extends TypeToken<PointsAwards> {
    public final Type type = getType();

    public UserInfoRequest(ApiClient client) {}
}
