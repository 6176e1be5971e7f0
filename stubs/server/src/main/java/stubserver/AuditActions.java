// Part of the API server stand-in (see StubServer): the audit area's actions.
package stubserver;

public final class AuditActions {
    private AuditActions() {
    }

    static void register(StubServer server) {
    }
}
