/*
 * Holds List<FeedbackRecord> in the type field, captured from the type argument given to
 * TypeToken.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.FeedbackRecord;

import java.lang.reflect.Type;
import java.util.List;

public class ProvinceListRequest extends TypeToken<List<FeedbackRecord>> {
    public final Type type = getType();

    public ProvinceListRequest(ApiClient client) {}
}
