// Part of the API server stand-in (see StubServer): the goods area's actions.
package stubserver;

public final class GoodsActions {
    private GoodsActions() {
    }

    static void register(StubServer server) {
    }
}
