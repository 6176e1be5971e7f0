/*
 * Captures List<ProductInfo> in the type field so Gson keeps the list's element type.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.ProductInfo;

import java.lang.reflect.Type;
import java.util.List;

public class VersionListRequest extends TypeToken<List<ProductInfo>> {
    public final Type type = getType();

    public VersionListRequest(ApiClient client) {}
}
