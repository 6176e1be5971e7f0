package campaign;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import apphost.Host;
import app.campaign.CampaignTabFragment;
import app.campaign.RecyclerListFragment;
import app.util2.LanguageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Steps the campaign tests share: the way in, the tabs and the rows of the shown tab. */
final class Steps {
    private Steps() {
    }

    static String text(String key) {
        return LanguageManager.getInstance(RuntimeEnvironment.getApplication()).getText(key);
    }

    /** Starts the app, signs the member in and opens the "Campaigns" entry (action 15) of the home grid. */
    static Host campaigns() {
        Host h = Host.start();
        h.signIn("member@example.com", "Member1234");
        JsonArray grid = h.server.data.object("homeLists").getAsJsonObject("MEM").getAsJsonArray("indexItem");
        for (int k = 0; k < grid.size(); k++) {
            if ("15".equals(grid.get(k).getAsJsonObject().get("actionId").getAsString())) {
                return h.item("rcvDesktop", k);
            }
        }
        throw new AssertionError("no campaign entry on the member's home");
    }

    /** As campaigns(), then taps campaign n of the list and agrees to its terms. */
    static Host campaign(int n) {
        Host h = campaigns().item("rcvList", n);
        return h.button("positive");
    }

    static CampaignTabFragment tabs(Host h) {
        return (CampaignTabFragment) h.fragment();
    }

    /** Selects tab n, as a tap on it does. */
    static Host tab(Host h, int n) {
        return h.item("tabLayout", n);
    }

    /** The fragment of the tab shown. */
    static RecyclerListFragment page(Host h) {
        Fragment f = tabs(h).pagerAdapter.currentFragment;
        return (RecyclerListFragment) f;
    }

    /** The view of row n of the shown tab's list. */
    static View row(Host h, int n, String id) {
        RecyclerView list = page(h).recyclerView;
        if (list.findViewHolderForAdapterPosition(n) == null) {
            list.scrollToPosition(n);
            h.settle();
        }
        return list.findViewHolderForAdapterPosition(n).itemView.findViewById(h.idOf(id));
    }

    static String rowText(Host h, int n, String id) {
        return ((TextView) row(h, n, id)).getText().toString();
    }

    /** The value of line k (1-4) of row n of the shown tab's list. */
    static String line(Host h, int n, int k) {
        return ((TextView) row(h, n, "viewLine" + k).findViewById(h.idOf("txtLineValue"))).getText().toString();
    }

    /** Types the quantity into row n and taps its button. */
    static Host act(Host h, int n, String quantity) {
        if (quantity != null) {
            ((EditText) row(h, n, "edtAmount")).setText(quantity);
        }
        row(h, n, "btnAction").performClick();
        return h.settle();
    }

    /** The page the open dialog's web view shows, as the server serves it (HTML). */
    static String dialogPage(Host h) {
        try {
            return Host.html(find(h.dialog().getWindow().getDecorView()).getUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                WebView w = find(((ViewGroup) v).getChildAt(k));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** An award (point award, lottery award or charity unit) of a campaign as the server holds it. */
    static JsonObject award(Host h, String campId, String campAwardId) {
        for (JsonElement e : h.server.data.find("campaigns", "campId", campId).getAsJsonArray("awards")) {
            if (e.getAsJsonObject().get("campAwardId").getAsString().equals(campAwardId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no award " + campAwardId);
    }

    /** A record (object) of a server list whose field has the value. */
    static JsonObject stored(Host h, String key, String field, String value) {
        return h.server.data.find(key, field, value);
    }
}
