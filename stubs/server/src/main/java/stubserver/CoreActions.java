// Part of the API server stand-in (see StubServer): the core area's actions (sign-in, start-up loads, register,
// forgotten password, Facebook sign-in, push token, sign-out).
// Data keys read: users, messages, appVersions, homeLists, codeLists, terms ({<type>: {title, text: [paragraphs]}},
// served as the page "terms"), translations ({<language>: {<English title or code name>: its text}}: the home list's
// titles and the code names in the requested language, English where none) (core.json); storeNet (audit.json);
// customers (channel.json); auditors, custAuthority (audit.json). Data keys kept by this class (core.json): plans
// {<account>: [{"planId", "channelIds"}]}, auditAuthority {<auditor account>: DisplaySettings JSON} (the audit area's
// doSetCustAuthority and doAddAuditor write it too), pushTokens {<account>: {pushToken, deviceId, deviceType, isBind}}.
// A user record may carry "socialId" (its Facebook binding) and "createdBy" ("FB" when made by a Facebook sign-in).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CoreActions {
    /** User record fields that are not part of the app's UserProfile. */
    private static final String[] PRIVATE = {"password", "socialId", "createdBy"};

    private CoreActions() {
    }

    static void register(StubServer server) {
        server.onOpen("doLogin", CoreActions::login);
        server.onOpen("doRegister", CoreActions::register);
        server.onOpen("doForgetPassword", CoreActions::forgetPassword);
        server.onOpen("doGetTermsByType", CoreActions::terms);
        server.onOpen("doCheckFBActExist", CoreActions::checkFacebook);
        server.onOpen("doAcctBind", CoreActions::bindAccount);
        server.onOpen("doLoginByFB", CoreActions::loginByFacebook);
        server.on("doGetAppVer", CoreActions::appVersions);
        server.on("doGetAllStoreNet", call -> call.data.list("storeNet"));
        server.on("doQryOrUptAuditPlan", CoreActions::plans);
        server.on("doGetAuditAuthority", CoreActions::auditAuthority);
        server.on("doGetCustChannelList", CoreActions::customers);
        server.on("doUptPushToken", CoreActions::pushToken);
        server.on("doGetAllCodeList", CoreActions::codeLists);
        server.on("doGetHomeList", CoreActions::homeList);
        server.page("terms", query -> {
            JsonObject terms = server.data.object("terms").getAsJsonObject(query.get("type"));
            if (terms == null) {
                throw new StubServer.Fail("E01", server.data.text("missing") + " " + query.get("type"));
            }
            String[] text = StubServer.GSON.fromJson(terms.get("text"), String[].class);
            return StubServer.html(field(terms, "title"), text);
        });
        server.on("doLogout", call -> {
            call.data.sessions.remove(call.str("token"));
            return null;
        });
    }

    /** The user's record as the app's UserProfile, with a new session token. */
    static JsonObject profile(Data data, JsonObject user) {
        JsonObject p = user.deepCopy();
        for (String key : PRIVATE) {
            p.remove(key);
        }
        p.addProperty("token", data.signIn(user.get("email").getAsString()));
        return p;
    }

    static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Object login(Call call) {
        JsonObject user = call.data.user(call.need("account"));
        if (user == null || !call.need("password").equals(field(user, "password"))) {
            throw new StubServer.Fail("E01", call.data.text("wrongPassword"));
        }
        return profile(call.data, user);
    }

    static Object register(Call call) {
        String email = call.need("email");
        String password = call.need("password");
        String name = call.need("name");
        if (call.data.user(email) != null) {
            throw new StubServer.Fail("E01", call.data.text("accountExists"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("nickname", name);
        user.addProperty("accountType", "MEM");
        user.addProperty("language", call.str("language") == null ? "ENG" : call.str("language"));
        user.addProperty("isFirst", true);
        call.data.list("users").add(user);
        JsonObject p = user.deepCopy();
        p.remove("password");
        return p;
    }

    static Object forgetPassword(Call call) {
        if (call.data.user(call.need("account")) == null) {
            throw new StubServer.Fail("E01", call.data.text("unknownAccount"));
        }
        return call.data.text("forgetMailSent");
    }

    static Object terms(Call call) {
        JsonObject terms = call.data.object("terms");
        String type = call.need("type");
        if (!terms.has(type)) {
            throw new StubServer.Fail("E01", call.data.text("missing") + " " + type);
        }
        return call.server.pageAddress("terms", "type", type);
    }

    static JsonObject userBySocialId(Data data, String socialId) {
        return socialId == null || socialId.isEmpty() ? null : data.find("users", "socialId", socialId);
    }

    /**
     * "1": no account yet (terms, then doLoginByFB makes one); "2": bound to an account with a password; "3": an
     * account has this e-mail but is not bound (password, then doAcctBind); "4": bound to an account made by a
     * Facebook sign-in.
     */
    static Object checkFacebook(Call call) {
        JsonObject bound = userBySocialId(call.data, call.need("socialId"));
        if (bound != null) {
            return "FB".equals(field(bound, "createdBy")) ? "4" : "2";
        }
        return call.data.user(call.str("email")) != null ? "3" : "1";
    }

    static Object bindAccount(Call call) {
        JsonObject user = call.data.user(call.need("email"));
        if (user == null || !call.need("password").equals(field(user, "password"))) {
            throw new StubServer.Fail("E01", call.data.text("wrongPassword"));
        }
        user.addProperty("socialId", call.need("socialId"));
        return user.get("email").getAsString();
    }

    static Object loginByFacebook(Call call) {
        String socialId = call.need("socialId");
        JsonObject user = userBySocialId(call.data, socialId);
        if (user == null) {
            String email = call.need("email");
            if (call.data.user(email) != null) {
                // The account exists but was never bound: doAcctBind (with its password) comes first.
                throw new StubServer.Fail("E01", call.data.text("fbNotBound"));
            }
            user = new JsonObject();
            user.addProperty("email", email);
            user.addProperty("nickname", call.str("name"));
            user.addProperty("accountType", "MEM");
            user.addProperty("language", call.str("language") == null ? "ENG" : call.str("language"));
            user.addProperty("socialId", socialId);
            user.addProperty("createdBy", "FB");
            user.addProperty("isFirst", true);
            call.data.list("users").add(user);
        }
        return profile(call.data, user);
    }

    static Object appVersions(Call call) {
        String deviceType = call.str("deviceType");
        JsonArray out = new JsonArray();
        for (JsonElement e : call.data.list("appVersions")) {
            if (deviceType == null || deviceType.equals(field(e.getAsJsonObject(), "deviceType"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Stores the plans sent (each replaces the user's plan of the same id), answers the user's plans from startDate. */
    static Object plans(Call call) {
        JsonObject all = call.data.object("plans");
        if (!all.has(call.account())) {
            all.add(call.account(), new JsonArray());
        }
        JsonArray mine = all.getAsJsonArray(call.account());
        for (JsonElement e : call.list("plans")) {
            JsonObject sent = e.getAsJsonObject();
            String planId = field(sent, "planId");
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (planId != null && planId.equals(field(mine.get(i).getAsJsonObject(), "planId"))) {
                    mine.remove(i);
                }
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("planId", planId);
            plan.add("channelIds", sent.has("channelIds") ? sent.get("channelIds") : new JsonArray());
            mine.add(plan);
        }
        String startDate = call.str("startDate");
        JsonArray out = new JsonArray();
        for (JsonElement e : mine) {
            String planId = field(e.getAsJsonObject(), "planId");
            if (planId != null && (startDate == null || planId.compareTo(startDate) >= 0)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The auditor's own settings, else those of the store that lists it among its auditors, else all shown. */
    static Object auditAuthority(Call call) {
        JsonObject all = call.data.object("auditAuthority");
        if (all.has(call.account())) {
            return all.get(call.account());
        }
        for (java.util.Map.Entry<String, JsonElement> store : call.data.object("auditors").entrySet()) {
            for (JsonElement a : store.getValue().getAsJsonArray()) {
                if (call.account().equals(field(a.getAsJsonObject(), "auditorAccount"))
                        && call.data.object("custAuthority").has(store.getKey())) {
                    return call.data.object("custAuthority").get(store.getKey());
                }
            }
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("isDisplayAuthenticity", true);
        settings.addProperty("isDisplayRecord", true);
        settings.addProperty("isDisplayExpDate", true);
        settings.addProperty("isDisplayAllChannel", true);
        return settings;
    }

    static Object customers(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.data.list("customers")) {
            if (call.account().equals(field(e.getAsJsonObject(), "owner"))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("owner");
                out.add(c);
            }
        }
        return out;
    }

    static Object pushToken(Call call) {
        JsonObject entry = new JsonObject();
        entry.addProperty("pushToken", call.str("pushToken"));
        entry.addProperty("deviceId", call.str("deviceId"));
        entry.addProperty("deviceType", call.str("deviceType"));
        entry.addProperty("isBind", call.str("isBind"));
        call.data.object("pushTokens").add(call.account(), entry);
        return null;
    }

    /** The language of the call: its parameter, else the signed-in user's. */
    static String language(Call call) {
        String lang = call.str("language");
        return lang == null ? field(call.user, "language") : lang;
    }

    /** A title or code name in the language (data "translations"), else as the data gives it (English). */
    static String translate(Data data, String language, String text) {
        JsonObject all = data.object("translations");
        JsonObject table = language != null && all.has(language) ? all.getAsJsonObject(language) : null;
        return table != null && table.has(text) ? table.get(text).getAsString() : text;
    }

    static Object homeList(Call call) {
        JsonObject lists = call.data.object("homeLists");
        JsonObject menu = lists.has(call.accountType()) ? lists.getAsJsonObject(call.accountType()).deepCopy()
                : new JsonObject();
        String lang = language(call);
        for (String key : new String[] {"indexItem", "sideItem"}) {
            for (JsonElement e : menu.has(key) ? menu.getAsJsonArray(key) : new JsonArray()) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("actionTitle", translate(call.data, lang, field(item, "actionTitle")));
            }
        }
        menu.addProperty("lang", lang);
        return menu;
    }

    static Object codeLists(Call call) {
        JsonArray lists = call.data.list("codeLists").deepCopy();
        for (JsonElement group : lists) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject code = e.getAsJsonObject();
                code.addProperty("codeNM", translate(call.data, language(call), field(code, "codeNM")));
            }
        }
        return lists;
    }
}
