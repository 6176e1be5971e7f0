/*
 * Records WarrantyRecord as the Type held in the type field, for Gson deserialization.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import app.model.WarrantyRecord;

public class ChannelInfoRequest extends TypeToken<WarrantyRecord> {
    public final Type type = getType();

    public ChannelInfoRequest(ApiClient client) {}
}
