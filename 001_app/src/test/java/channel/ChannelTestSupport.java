package channel;

import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;

import apphost.Host;

import com.google.gson.JsonElement;

/** Steps the channel tests share: start and open channel information, pick in a picker dialog, tap a tree row. */
final class ChannelTestSupport {
    private ChannelTestSupport() {
    }

    /** Starts the app, signs in and opens menu entry "1" (channel information, first on the desktop). */
    static Host openChannels(String account, String password) {
        Host h = Host.start();
        StringBuilder codes = new StringBuilder();
        for (JsonElement g : h.server.data.list("codeLists")) {
            if ("ADDR_COUNTRY".equals(g.getAsJsonObject().get("type").getAsString())) {
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("data")) {
                    codes.append(e.getAsJsonObject().get("codeCde").getAsString()).append(' ');
                }
            }
        }
        assertTrue("core.json codeLists ADDR_COUNTRY must use the codes the app compares with (ADDR_TW, ADDR_CN,"
                + " ADDR_OTHER: AddressPicker.isTwOrCn/getPathFor), not: " + codes, codes.indexOf("ADDR_TW ") >= 0);
        h.signIn(account, password);
        return h.item("rcvDesktop", 0);
    }

    /** Turns the first wheel of the open picker dialog to n and accepts. */
    static Host pick(Host h, int n) {
        ((NumberPicker) h.view("picker1")).setValue(n);
        return h.button("positive");
    }

    /** Taps row n (header 0, then groups and their shown children) of the channel tree: the row's own tap. */
    static Host row(Host h, int n) {
        return h.item("eplView", n);
    }
}
