package app.api.request;

import app.model.CustomerInfo;

import java.util.List;

/**
 * Pins the generic argument to List of CustomerInfo; client argument is ignored.
 */
public class CustChannelListRequest extends b.d.a.d0.a_2<List<CustomerInfo>> {
    public CustChannelListRequest(ApiClient client) {}
}
