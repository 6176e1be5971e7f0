package app.api.request;

import app.model.NotificationMessage;

import java.util.List;

/**
 * Pins the generic argument to List of NotificationMessage; client argument is ignored.
 */
public class PlanListRequest extends b.d.a.d0.a_2<List<NotificationMessage>> {
    public PlanListRequest(ApiClient client) {}
}
