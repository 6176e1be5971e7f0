/*
 * Captures List<AttendRecord> in the type field, for parsing a JSON array with Gson.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.AttendRecord;

import java.lang.reflect.Type;
import java.util.List;

public class RegionListRequest extends TypeToken<List<AttendRecord>> {
    public final Type type = getType();

    public RegionListRequest(ApiClient client) {}
}
