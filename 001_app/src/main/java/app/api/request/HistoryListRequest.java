/*
 * Records List<LotteryResult> in the type field so Gson can parse a JSON array into that list.
 */
package app.api.request;

import com.google.gson.reflect.TypeToken;

import app.model.LotteryResult;

import java.lang.reflect.Type;
import java.util.List;

public class HistoryListRequest extends TypeToken<List<LotteryResult>> {
    public final Type type = getType();

    public HistoryListRequest(ApiClient client) {}
}
