/*
 * Captures List<CustomerInfo> in the type field, the same type getCustChannelList builds inline
 * with its own TypeToken.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.CustomerInfo;

import java.lang.reflect.Type;
import java.util.List;

public class CustChannelListRequest extends TypeToken<List<CustomerInfo>> {
    public final Type type = getType();

    public CustChannelListRequest(ApiClient client) {}
}
