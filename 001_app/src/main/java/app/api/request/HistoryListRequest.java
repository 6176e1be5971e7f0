package app.api.request;

import app.model.LotteryResult;

import java.util.List;

/**
 * Pins the generic argument to List of LotteryResult; client argument is ignored.
 */
public class HistoryListRequest extends b.d.a.d0.a_2<List<LotteryResult>> {
    public HistoryListRequest(ApiClient client) {}
}
