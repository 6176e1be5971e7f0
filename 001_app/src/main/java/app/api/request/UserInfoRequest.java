package app.api.request;

import app.model.PointsAwards;

/**
 * Pins the generic argument to PointsAwards; the client argument is never used.
 */
public class UserInfoRequest extends b.d.a.d0.a_2<PointsAwards> {
    public UserInfoRequest(ApiClient client) {}
}
