// Part of the API server stand-in (see StubServer): the warranty area's actions.
package stubserver;

public final class WarrantyActions {
    private WarrantyActions() {
    }

    static void register(StubServer server) {
    }
}
