// Part of the API server stand-in (see StubServer): the campaign area's actions.
package stubserver;

public final class CampaignActions {
    private CampaignActions() {
    }

    static void register(StubServer server) {
    }
}
