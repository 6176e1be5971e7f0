// Part of the API server stand-in (see StubServer): the core area's actions.
package stubserver;

public final class CoreActions {
    private CoreActions() {
    }

    static void register(StubServer server) {
    }
}
