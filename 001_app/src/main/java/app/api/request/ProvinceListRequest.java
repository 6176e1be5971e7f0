package app.api.request;

import app.model.FeedbackRecord;

import java.util.List;

/**
 * Pins the generic argument to List of FeedbackRecord; client argument is ignored.
 */
public class ProvinceListRequest extends b.d.a.d0.a_2<List<FeedbackRecord>> {
    public ProvinceListRequest(ApiClient client) {}
}
