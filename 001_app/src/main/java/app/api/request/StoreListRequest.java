package app.api.request;

import app.model.AwardItem2;

import java.util.List;

/**
 * Pins the generic argument to List of AwardItem2; client argument is ignored.
 */
public class StoreListRequest extends b.d.a.d0.a_2<List<AwardItem2>> {
    public StoreListRequest(ApiClient client) {}
}
