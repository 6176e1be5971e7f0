/*
 * Holds List<RedeemRecord> in the type field; the subclass lets TypeToken read the type argument.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.RedeemRecord;

import java.lang.reflect.Type;
import java.util.List;

public class CodeListRequest extends TypeToken<List<RedeemRecord>> {
    public final Type type = getType();

    public CodeListRequest(ApiClient client) {}
}
