package app.api.request;

import app.model.CheckResult;

import java.util.List;

/**
 * Pins the generic argument to List of CheckResult; client argument is ignored.
 */
public class CampaignListRequest extends b.d.a.d0.a_2<List<CheckResult>> {
    public CampaignListRequest(ApiClient client) {}
}
