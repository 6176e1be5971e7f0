package audit;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apphost.Host;
import app.db.AuditDao;
import app.db.HomeListDao;
import app.model.ActionItem;
import app.util2.LanguageManager;
import app.util2.TextFormats;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;

import java.util.List;
import java.util.Map;


import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Steps the audit tests share: texts, plan dates, plans on the server, scans kept on the device, code images. */
final class AuditSteps {
    static final String AUDITOR = "auditor@example.com";
    static final String STORE = "store@example.com";
    /** The seeded channels (audit.json storeNet); the channel picker lists them by name: Daan, Riverside, Taichung. */
    static final String RIVERSIDE = "3201";
    static final String DAAN = "3202";
    /** Seeded auth codes (audit.json auditCodes): genuine, counterfeit; any other code cannot be verified. */
    static final String GENUINE = "GV1000000001";
    static final String FAKE = "GV9999999999";

    private AuditSteps() {
    }

    static String text(String key) {
        return LanguageManager.getInstance(RuntimeEnvironment.getApplication()).getText(key);
    }

    /** A plan id (yyyyMMdd) days from today. */
    static String day(int days) {
        return TextFormats.formatCompactDate(System.currentTimeMillis() + days * 86400000L);
    }

    /** The auditor's plan on the server (fetched at sign-in). */
    static void planOnServer(Host h, String planId, String... channelIds) {
        JsonObject plan = new JsonObject();
        plan.addProperty("planId", planId);
        JsonArray ids = new JsonArray();
        for (String id : channelIds) {
            ids.add(id);
        }
        plan.add("channelIds", ids);
        JsonObject plans = h.server.data.object("plans");
        if (!plans.has(AUDITOR)) {
            plans.add(AUDITOR, new JsonArray());
        }
        plans.getAsJsonArray(AUDITOR).add(plan);
    }

    /** The auditor's plans on the server. */
    static JsonArray serverPlans(Host h) {
        return h.server.data.object("plans").getAsJsonArray(AUDITOR);
    }

    /** A scan the device keeps unsent (as an audit made offline leaves it). */
    static void keptOffline(String planId, String channelId, String code) {
        SQLiteDatabase db = new AuditDao(RuntimeEnvironment.getApplication()).writableDb();
        ContentValues row = new ContentValues();
        row.put("plan_id", planId);
        row.put("channel_id", channelId);
        row.put("auth_code", code);
        row.put("scan_time", String.valueOf(System.currentTimeMillis()));
        db.insert("audit_offline", null, row);
        db.close();
    }

    static int offlineRows() {
        SQLiteDatabase db = new AuditDao(RuntimeEnvironment.getApplication()).readableDb();
        android.database.Cursor c = db.rawQuery("SELECT COUNT(*) FROM audit_offline", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /** An audit the signed-in account made earlier, straight on the server (its session token is the app's). */
    static JsonObject auditedEarlier(Host h, String account, String action, String params) {
        JsonObject p = JsonParser.parseString(params).getAsJsonObject();
        for (Map.Entry<String, String> s : h.server.data.sessions.entrySet()) {
            if (s.getValue().equals(account)) {
                p.addProperty("token", s.getKey());
            }
        }
        JsonObject answer = h.server.call(action, p);
        assertTrue(answer.toString(), answer.get("success").getAsBoolean());
        return answer;
    }

    /** The server's audit records of an account. */
    static List<JsonObject> audits(Host h, String account) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : h.server.data.list("audits")) {
            if (account.equals(e.getAsJsonObject().get("owner").getAsString())) {
                out.add(e.getAsJsonObject().getAsJsonObject("result"));
            }
        }
        return out;
    }

    /** The user leaves the app with Back, then opens it again from the launcher (same server). */
    static void relaunch(Host h) {
        h.launch();
    }

    /** Opens the side-menu entry of an action id (from the home list the server sent). */
    static void drawer(Host h, String actionId) {
        List<ActionItem> side = new HomeListDao(RuntimeEnvironment.getApplication()).loadHomeList("side");
        side.removeIf(a -> "5".equals(a.getActionId()));
        int at = -1;
        for (int k = 0; k < side.size(); k++) {
            if (actionId.equals(side.get(k).getActionId())) {
                at = k;
            }
        }
        assertTrue("the server's side menu (core.json homeLists sideItem) has no action " + actionId, at >= 0);
        h.menu("home");
        h.item("lvSideMenu", at);
    }

    /** Taps row n of a list that has no id. */
    static void row(Host h, RecyclerView list, int n) {
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        h.settle();
    }

    /** The text field of the open dialog (it has no id). */
    static EditText dialogField(Host h) {
        return find(h.dialog().getWindow().getDecorView());
    }

    private static EditText find(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            EditText e = find(((ViewGroup) v).getChildAt(k));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** A PNG of the code as a QR code, for the camera stand-in. */
    static String qr(String code) {
        return apphost.CameraStandIn.printed(code, BarcodeFormat.QR_CODE);
    }
}
