package app.api.request;

import app.model.RedeemRecord;

import java.util.List;

/**
 * Pins the generic argument to List of RedeemRecord; client argument is ignored.
 */
public class CodeListRequest extends b.d.a.d0.a_2<List<RedeemRecord>> {
    public CodeListRequest(ApiClient client) {}
}
