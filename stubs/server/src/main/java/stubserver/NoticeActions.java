// Part of the API server stand-in (see StubServer): the notice area's actions (notices, settings, contact us).
// Data (notice.json): "notices" (each with its "owner" account; seeded times as "daysAgo"; read and delete change
// them, doAddContact adds one), "contacts" (an account's contact threads with their "replies"; seeded dates as days
// ago; doAddContact and doSendContactReply add to them, their pictures kept as images like the profile's headImage), "awardProducts" ({<campAwardId>: [authCode]}: the products a
// won award extends) and "noticeMessages" (this area's refusal messages). Reads "users" and "codeLists" (core.json),
// "products" and "warranties" (warranty.json). doUptSetUp, doChangePassword and doUptLanguage change the user record.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class NoticeActions {
    private static final long DAY = 24L * 3600 * 1000;
    /** The user record fields doUptSetUp changes (the app's UserProfile keys). */
    private static final String[] PROFILE = {"nickname", "gender", "rocId", "birthday", "countryCde", "tlphnNbr",
            "jobType", "educLvl", "country", "area_01", "area_02", "area_03", "address"};

    private NoticeActions() {
    }

    static void register(StubServer server) {
        server.on("doGetNotifyList", NoticeActions::notices);
        server.on("doUptNotifyRead", call -> {
            ownNotice(call, call.need("notifyId")).addProperty("isRead", true);
            return null;
        });
        server.on("doDelNotify", NoticeActions::deleteNotices);
        server.on("doGetProdListByAward", NoticeActions::awardProducts);
        server.on("doUptSetUp", NoticeActions::updateProfile);
        server.on("doChangePassword", NoticeActions::changePassword);
        server.on("doUptLanguage", NoticeActions::changeLanguage);
        server.on("doGetContactList", NoticeActions::contacts);
        server.on("doGetContactDetail", NoticeActions::contactDetail);
        server.on("doSendContactReply", NoticeActions::reply);
        server.on("doQueryProdName", call -> product(call, call.need("authCode")).get("productName").getAsString());
        server.on("doAddContact", NoticeActions::addContact);
        // Seeded times are given as days before now, so they stay inside the app's date ranges.
        long now = System.currentTimeMillis();
        for (JsonElement e : server.data.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("daysAgo")) {
                n.addProperty("time", now - (long) (n.remove("daysAgo").getAsDouble() * DAY));
            }
        }
        for (JsonElement e : server.data.list("contacts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("daysAgo")) {
                c.addProperty("quesDate", String.valueOf(now - (long) (c.remove("daysAgo").getAsDouble() * DAY)));
            }
            if (c.has("purDaysAgo")) {
                c.addProperty("purDate", String.valueOf(now - c.remove("purDaysAgo").getAsLong() * DAY));
            }
            for (JsonElement r : c.getAsJsonArray("replies")) {
                JsonObject reply = r.getAsJsonObject();
                if (reply.has("daysAgo")) {
                    reply.addProperty("time", String.valueOf(now - (long) (reply.remove("daysAgo").getAsDouble() * DAY)));
                }
            }
        }
    }

    private static StubServer.Fail fail(Data data, String code, String key) {
        JsonObject texts = data.object("noticeMessages");
        return new StubServer.Fail(code, texts.has(key) ? texts.get(key).getAsString() : key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean mine(Call call, JsonObject o) {
        return call.account().equals(str(o, "owner"));
    }

    /** The name of a code in a code list (core.json "codeLists"), or null. */
    private static String codeName(Data data, String type, String code) {
        for (JsonElement e : data.list("codeLists")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("data")) {
                    if (code != null && code.equals(str(c.getAsJsonObject(), "codeCde"))) {
                        return str(c.getAsJsonObject(), "codeNM");
                    }
                }
            }
        }
        return null;
    }

    // ---- notices ----------------------------------------------------------------------------------------------

    /** "ALL", or a type and the types that extend it (PH: PHR, ACT: ACT_WIN, SYS: SYS_PWD...). */
    private static boolean ofType(String filter, String type) {
        return filter == null || "ALL".equals(filter) || type.equals(filter) || type.startsWith(filter);
    }

    private static Object notices(Call call) {
        long start = Long.parseLong(call.need("startDate"));
        long end = Long.parseLong(call.need("endDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.data.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            long time = n.get("time").getAsLong();
            if (mine(call, n) && time >= start && time < end && ofType(call.str("type"), str(n, "type"))) {
                JsonObject out = n.deepCopy();
                out.remove("owner");
                out.addProperty("recipientAcctCde", call.account());
                found.add(out);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return found;
    }

    private static JsonObject ownNotice(Call call, String notifyId) {
        JsonObject n = call.data.find("notices", "notifyId", notifyId);
        if (n == null || !mine(call, n)) {
            throw fail(call.data, "NO01", "unknownNotice");
        }
        return n;
    }

    private static Object deleteNotices(Call call) {
        JsonArray ids = call.list("ids");
        if (ids.size() == 0) {
            throw fail(call.data, "NO02", "nothingSelected");
        }
        for (JsonElement id : ids) {
            call.data.list("notices").remove(ownNotice(call, id.getAsString()));
        }
        return null;
    }

    /** Adds a notice for an account (as what an action of the server does tells the user). */
    static void addNotice(Data data, String owner, String type, String title, String content, String transactionId) {
        JsonObject n = new JsonObject();
        n.addProperty("notifyId", Long.parseLong(data.nextId()));
        n.addProperty("owner", owner);
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("sender", data.object("noticeMessages").get("sender").getAsString());
        n.addProperty("time", System.currentTimeMillis());
        n.addProperty("isRead", false);
        n.addProperty("isProcessed", false);
        n.addProperty("transactionId", transactionId);
        n.add("campId", null);
        data.list("notices").add(n);
    }

    /** The products of an award the user won (an ACT_WIN notice of theirs names it), as ProductInfo. */
    private static Object awardProducts(Call call) {
        String award = call.need("campAwardId");
        JsonObject won = null;
        for (JsonElement e : call.data.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (mine(call, n) && "ACT_WIN".equals(str(n, "type")) && award.equals(str(n, "transactionId"))) {
                won = n;
            }
        }
        JsonObject all = call.data.object("awardProducts");
        if (won == null || !all.has(award)) {
            throw fail(call.data, "NO03", "unknownAward");
        }
        JsonArray out = new JsonArray();
        for (JsonElement code : all.getAsJsonArray(award)) {
            JsonObject p = product(call, code.getAsString());
            JsonObject info = new JsonObject();
            for (String key : new String[] {"productId", "authCode", "productName", "upStreamName", "prodCde", "prodSeq"}) {
                info.add(key, p.get(key));
            }
            info.addProperty("isAddWarr", call.data.find("warranties", "authCode", code.getAsString()) != null);
            out.add(info);
        }
        return out;
    }

    /** A genuine product by its auth code (warranty.json "products"). */
    private static JsonObject product(Call call, String authCode) {
        JsonObject p = call.data.find("products", "authCode", authCode);
        if (p == null || !p.get("genuine").getAsBoolean()) {
            throw fail(call.data, "NO04", "unknownCode");
        }
        return p;
    }

    // ---- settings ---------------------------------------------------------------------------------------------

    private static Object updateProfile(Call call) {
        for (String key : PROFILE) {
            if (call.params.has(key)) {
                call.user.add(key, call.params.get(key));
            }
        }
        String image = call.str("headImage");
        if (image != null && !image.isEmpty()) {
            call.user.addProperty("headImage", call.image(image));
        }
        JsonObject p = call.user.deepCopy();
        for (String key : new String[] {"password", "socialId", "createdBy"}) {
            p.remove(key);
        }
        p.addProperty("token", call.str("token"));
        return p;
    }

    private static Object changePassword(Call call) {
        String newPwd = call.need("newPwd");
        if (!call.need("oldPwd").equals(str(call.user, "password"))) {
            throw fail(call.data, "NO05", "wrongOldPassword");
        }
        if (newPwd.equals(str(call.user, "password"))) {
            throw fail(call.data, "NO06", "samePassword");
        }
        call.user.addProperty("password", newPwd);
        return null;
    }

    private static Object changeLanguage(Call call) {
        String language = call.need("newLanguage");
        if (codeName(call.data, "LANGUAGE", language) == null) {
            throw fail(call.data, "NO07", "unknownLanguage");
        }
        call.user.addProperty("language", language);
        return null;
    }

    // ---- contact us -------------------------------------------------------------------------------------------

    private static Object contacts(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.data.list("contacts")) {
            JsonObject c = e.getAsJsonObject();
            if (mine(call, c)) {
                JsonObject row = new JsonObject();
                row.add("memContId", c.get("memContId"));
                row.add("probDesc", c.get("probDesc"));
                row.add("quesDate", c.get("quesDate"));
                boolean replied = false;
                for (JsonElement r : c.getAsJsonArray("replies")) {
                    replied |= !r.getAsJsonObject().get("isMe").getAsBoolean();
                }
                row.addProperty("isReply", replied);
                row.add("isRead", c.get("isRead"));
                found.add(row);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "quesDate")), Long.parseLong(str(a, "quesDate"))));
        return found;
    }

    private static JsonObject ownContact(Call call) {
        JsonObject c = call.data.find("contacts", "memContId", call.need("memContId"));
        if (c == null || !mine(call, c)) {
            throw fail(call.data, "NO08", "unknownContact");
        }
        return c;
    }

    /** The thread as MemberContainer: the report (ProblemReport) and its replies (ChatMessage); it is read now. */
    private static Object contactDetail(Call call) {
        JsonObject c = ownContact(call);
        c.addProperty("isRead", true);
        JsonObject report = new JsonObject();
        report.add("name", call.user.get("nickname"));
        report.add("gender", call.user.get("gender"));
        report.add("phoneCode", call.user.get("countryCde"));
        report.add("phoneNbr", call.user.get("tlphnNbr"));
        report.add("email", call.user.get("email"));
        for (String key : new String[] {"memContId", "probDesc", "country", "area_01", "purStoreNm", "purDate",
                "purPrice", "prodSeq"}) {
            report.add(key, c.get(key));
        }
        JsonObject p = call.data.find("products", "authCode", str(c, "prodSeq"));
        report.addProperty("productName", p == null ? null : str(p, "productName"));
        report.addProperty("probType", codeName(call.data, "MEM_QUESTION_TYPE", str(c, "probTypeId")));
        report.addProperty("storeTypNm", codeName(call.data, "PUR_STORE_TYPE", str(c, "storeTypeId")));
        JsonObject out = new JsonObject();
        out.add("memCont", report);
        out.add("memContResps", c.getAsJsonArray("replies"));
        return out;
    }

    private static Object reply(Call call) {
        JsonObject c = ownContact(call);
        String text = call.str("probReply");
        String image = call.str("image");
        if ((text == null || text.isEmpty()) && (image == null || image.isEmpty())) {
            throw fail(call.data, "NO09", "emptyReply");
        }
        JsonObject r = new JsonObject();
        r.addProperty("content", text == null ? "" : text);
        r.addProperty("imageUrl", image == null || image.isEmpty() ? "" : call.image(image));
        r.addProperty("time", String.valueOf(System.currentTimeMillis()));
        r.addProperty("isMe", true);
        c.getAsJsonArray("replies").add(r);
        return str(c, "memContId");
    }

    /** A new thread from the form ("memCont": WarrantyRegistration), and a notice that it was received. */
    private static Object addContact(Call call) {
        JsonElement sent = call.params.get("memCont");
        JsonObject form = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        for (String key : new String[] {"probDesc", "probTypeId", "storeTypeId", "country"}) {
            if (str(form, key) == null || str(form, key).isEmpty()) {
                throw new StubServer.Fail("E01", call.data.text("missing") + " " + key);
            }
        }
        String purDate = str(form, "purDate");
        String id = "M" + call.data.nextId();
        JsonObject c = new JsonObject();
        c.addProperty("memContId", id);
        c.addProperty("owner", call.account());
        for (String key : new String[] {"probTypeId", "probDesc", "storeTypeId", "country", "area_01", "purStoreNm",
                "purPrice", "prodSeq"}) {
            c.add(key, form.get(key));
        }
        c.addProperty("purDate", purDate == null || purDate.isEmpty() ? null : String.valueOf(day(purDate)));
        JsonArray pictures = new JsonArray();
        for (JsonElement e : form.has("picResult") ? form.getAsJsonArray("picResult") : new JsonArray()) {
            pictures.add(call.image(e.getAsString()));
        }
        c.add("pictures", pictures);
        c.addProperty("quesDate", String.valueOf(System.currentTimeMillis()));
        c.addProperty("isRead", true);
        c.add("replies", new JsonArray());
        call.data.list("contacts").add(c);
        JsonObject texts = call.data.object("noticeMessages");
        addNotice(call.data, call.account(), "CU", texts.get("contactReceivedTitle").getAsString(),
                texts.get("contactReceived").getAsString() + " " + str(form, "probDesc"), id);
        return id;
    }

    /** A date sent as yyyy/MM/dd, in milliseconds. */
    private static long day(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy/MM/dd").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new StubServer.Fail("E01", "Bad date " + date);
        }
    }
}
