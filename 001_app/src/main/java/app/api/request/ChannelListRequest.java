package app.api.request;

import app.model.MerchantInfo;

import java.util.List;

/**
 * Pins the generic argument to List of MerchantInfo; client argument is ignored.
 */
public class ChannelListRequest extends b.d.a.d0.a_2<List<MerchantInfo>> {
    public ChannelListRequest(ApiClient client) {}
}
