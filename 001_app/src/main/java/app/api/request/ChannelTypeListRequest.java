package app.api.request;

import app.model.WarrantyRecord;

import java.util.List;

/**
 * Pins the generic argument to List of WarrantyRecord; client argument is ignored.
 */
public class ChannelTypeListRequest extends b.d.a.d0.a_2<List<WarrantyRecord>> {
    public ChannelTypeListRequest(ApiClient client) {}
}
