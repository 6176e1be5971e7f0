package app.api.request;

import app.model.CampaignInfo;

import java.util.List;

/**
 * Pins the generic argument to List of CampaignInfo; client argument is ignored.
 */
public class AddressListRequest extends b.d.a.d0.a_2<List<CampaignInfo>> {
    public AddressListRequest(ApiClient client) {}
}
