/*
 * Captures List<WarrantyRecord> in the type field so Gson can build a list of that element type.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.WarrantyRecord;

import java.lang.reflect.Type;
import java.util.List;

public class ChannelTypeListRequest extends TypeToken<List<WarrantyRecord>> {
    public final Type type = getType();

    public ChannelTypeListRequest(ApiClient client) {}
}
