/*
 * Records MemberContainer as the Type held in the type field, for Gson to parse into.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import app.model.MemberContainer;

public class ProductInfoRequest extends TypeToken<MemberContainer> {
    public final Type type = getType();

    public ProductInfoRequest(ApiClient client) {}
}
