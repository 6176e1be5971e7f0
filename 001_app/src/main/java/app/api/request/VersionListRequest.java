package app.api.request;

import app.model.ProductInfo;

import java.util.List;

/**
 * Pins the generic argument to List of ProductInfo; client argument is ignored.
 */
public class VersionListRequest extends b.d.a.d0.a_2<List<ProductInfo>> {
    public VersionListRequest(ApiClient client) {}
}
