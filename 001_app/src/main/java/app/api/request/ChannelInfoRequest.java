package app.api.request;

import app.model.WarrantyRecord;

/**
 * Pins the generic argument to WarrantyRecord; the client argument is never used.
 */
public class ChannelInfoRequest extends b.d.a.d0.a_2<WarrantyRecord> {
    public ChannelInfoRequest(ApiClient client) {}
}
