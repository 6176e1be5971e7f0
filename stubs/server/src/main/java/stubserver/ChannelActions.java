// Part of the API server stand-in (see StubServer): the channel area's actions.
package stubserver;

public final class ChannelActions {
    private ChannelActions() {
    }

    static void register(StubServer server) {
    }
}
