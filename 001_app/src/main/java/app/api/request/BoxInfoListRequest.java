package app.api.request;

import app.model.TransactionRecord;

import java.util.List;

/**
 * Pins the generic argument to List of TransactionRecord; client argument is ignored.
 */
public class BoxInfoListRequest extends b.d.a.d0.a_2<List<TransactionRecord>> {
    public BoxInfoListRequest(ApiClient client) {}
}
