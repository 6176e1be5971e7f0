package app.api.request;

import app.model.UserProfile;

/**
 * Pins the generic argument to UserProfile; the client argument is never used.
 */
public class ReceiptRequest extends b.d.a.d0.a_2<UserProfile> {
    public ReceiptRequest(ApiClient client) {}
}
