package app.api.request;

import app.model.TransactionRecord2;

import java.util.List;

/**
 * Pins the generic argument to List of TransactionRecord2; client argument is ignored.
 */
public class ProductListRequest extends b.d.a.d0.a_2<List<TransactionRecord2>> {
    public ProductListRequest(ApiClient client) {}
}
