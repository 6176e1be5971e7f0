/*
 * Captures List<TransactionRecord> as a Type in the type field, so Gson keeps the element type.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.TransactionRecord;

import java.lang.reflect.Type;
import java.util.List;

public class BoxInfoListRequest extends TypeToken<List<TransactionRecord>> {
    public final Type type = getType();

    public BoxInfoListRequest(ApiClient client) {}
}
