/*
 * Keeps UserProfile as the Type in the type field, for Gson deserialization of a response.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import app.model.UserProfile;

public class ReceiptRequest extends TypeToken<UserProfile> {
    public final Type type = getType();

    public ReceiptRequest(ApiClient client) {}
}
