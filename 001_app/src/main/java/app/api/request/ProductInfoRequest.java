package app.api.request;

import app.model.MemberContainer;

/**
 * Pins the generic argument to MemberContainer; the client argument is never used.
 */
public class ProductInfoRequest extends b.d.a.d0.a_2<MemberContainer> {
    public ProductInfoRequest(ApiClient client) {}
}
