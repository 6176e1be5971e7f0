/*
 * Records List<AwardItem2> in the type field so Gson can build a list with that element type.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.AwardItem2;

import java.lang.reflect.Type;
import java.util.List;

public class StoreTypeListRequest extends TypeToken<List<AwardItem2>> {
    public final Type type = getType();

    public StoreTypeListRequest(ApiClient client) {}
}
