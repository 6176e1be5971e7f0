package app.api.request;

/**
 * Pins the generic argument to String; the client argument is never used.
 */
public class TermsRequest extends b.d.a.d0.a_2<String> {
    public TermsRequest(ApiClient client) {}
}
