/*
 * Keeps the generic type List<MerchantInfo> in the type field, read from the TypeToken superclass
 * at construction.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.MerchantInfo;

import java.lang.reflect.Type;
import java.util.List;

public class ChannelListRequest extends TypeToken<List<MerchantInfo>> {
    public final Type type = getType();

    public ChannelListRequest(ApiClient client) {}
}
