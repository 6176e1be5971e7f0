package app.api.request;

import app.model.AttendRecord;

import java.util.List;

/**
 * Pins the generic argument to List of AttendRecord; client argument is ignored.
 */
public class RegionListRequest extends b.d.a.d0.a_2<List<AttendRecord>> {
    public RegionListRequest(ApiClient client) {}
}
