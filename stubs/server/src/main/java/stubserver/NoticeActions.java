// Part of the API server stand-in (see StubServer): the notice area's actions.
package stubserver;

public final class NoticeActions {
    private NoticeActions() {
    }

    static void register(StubServer server) {
    }
}
