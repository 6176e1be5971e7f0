package app.api.request;

import app.model.CheckResult;

import java.util.List;

/**
 * Pins the generic argument to List of CheckResult; client argument is ignored.
 */
public class CouponListRequest extends b.d.a.d0.a_2<List<CheckResult>> {
    public CouponListRequest(ApiClient client) {}
}
