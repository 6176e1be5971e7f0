// Part of the API server stand-in (see StubServer): the audit area's actions.
//
// Data keys (audit.json): "storeNet" [FeedbackRecord JSON] the channels auditors audit (also read by the core action
// doGetAllStoreNet; their ids are digits, as the app puts them unquoted into SQL "IN (...)" lists, PlanDao.joinIds);
// "auditCodes" [known auth codes: checkTrue T genuine / F counterfeit, with the product facts a CheckResult shows; any
// other code is E, unable to verify]; "authCodeHistory" {authCode: [VisitRecord]} earlier queries; "auditRoles"
// {accountType: role name shown in a code's history}; "auditors" {store account: [AuditorInfo]}; "custAuthority"
// {store account: DisplaySettings}; "audits" [{owner, kind AUDIT|STO, planId, channelId, role, result: CheckResult
// JSON}] filled by the calls; "auditMessages" the refusals.
// Written here, owned by the core area: "plans" {account: [{planId, channelIds}]} (doDelAuditPlan,
// doDelAuditPlanStoreId) and "auditAuthority" {auditor account: DisplaySettings} (doSetCustAuthority, doAddAuditor).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AuditActions {
    private AuditActions() {
    }

    static void register(StubServer server) {
        server.on("doDelAuditPlan", call -> {
            JsonArray ids = call.list("planIds");
            if (ids.isEmpty()) {
                call.need("planIds");
            }
            // Plans made on the device reach the server only at the next start, so unknown ids are no error.
            plans(call).asList().removeIf(p -> ids.contains(p.getAsJsonObject().get("planId")));
            return null;
        });
        server.on("doDelAuditPlanStoreId", call -> {
            String planId = call.need("planId");
            JsonArray ids = call.list("channelIds");
            if (ids.isEmpty()) {
                call.need("channelIds");
            }
            for (JsonElement p : plans(call)) {
                JsonObject plan = p.getAsJsonObject();
                if (planId.equals(plan.get("planId").getAsString()) && plan.get("channelIds") instanceof JsonArray) {
                    plan.getAsJsonArray("channelIds").asList().removeIf(ids::contains);
                }
            }
            return null;
        });
        server.on("doRating", call -> {
            float rating = Float.parseFloat(call.need("rating"));
            if (rating < 0 || rating > 5) {
                throw fail(call, "badRating");
            }
            channel(call, call.need("channelId")).addProperty("rating", rating);
            return null;
        });
        server.on("doAuditRemark", call -> {
            JsonObject channel = channel(call, call.need("channelId"));
            channel.addProperty("remarks", call.str("remarks"));
            return null;
        });
        server.on("doSetFavorite", call -> {
            JsonObject channel = channel(call, call.need("channelId"));
            channel.addProperty("isFavorite", Boolean.parseBoolean(call.need("isFavorite")));
            return null;
        });

        server.on("doAudit", call -> {
            String planId = call.need("planId");
            if (!planId.equals(new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
                throw fail(call, "notPlanDate");
            }
            return audit(call, "AUDIT", planId, call.need("channelId"), call.list("authCodes"));
        });
        server.on("doAuditForSto", call -> audit(call, "STO", null, null, call.list("authCodes")));
        // Scans kept on the device while offline, sent later: audited as of their scan time.
        server.on("doAuditApproval", call -> approve(call, "AUDIT"));
        server.on("doAuditApprovalForSto", call -> approve(call, "STO"));

        server.on("doGetAuditList", call -> auditList(call, "AUDIT"));
        server.on("doGetAuditListForSto", call -> auditList(call, "STO"));
        server.on("doQueryAuthCodeHis", call -> {
            String code = call.need("authCode");
            List<JsonObject> visits = new ArrayList<>();
            JsonElement seeded = call.data.object("authCodeHistory").get(code);
            if (seeded != null) {
                seeded.getAsJsonArray().forEach(v -> visits.add(v.getAsJsonObject()));
            }
            for (JsonElement e : call.data.list("audits")) {
                JsonObject result = e.getAsJsonObject().getAsJsonObject("result");
                if (code.equals(str(result.getAsJsonObject("productInfo"), "authCode"))) {
                    JsonObject visit = new JsonObject();
                    visit.addProperty("time", str(result, "scanTime"));
                    visit.addProperty("role", str(e.getAsJsonObject(), "role"));
                    visit.addProperty("where", str(result, "channelName"));
                    visits.add(visit);
                }
            }
            visits.sort((a, b) -> Long.compare(Long.parseLong(str(b, "time")), Long.parseLong(str(a, "time"))));
            return visits;
        });
        server.on("doUptAudit", call -> {
            JsonObject result = record(call, "AUDIT");
            String decision = call.str("decideResult");
            if (decision != null && !decision.isEmpty() && !decision.equals(str(result, "checkTrue"))) {
                if (!decision.matches("[TFE]")) {
                    throw fail(call, "badDecision");
                }
                if (!str(result, "checkTrue").matches("[TF]")) {
                    throw fail(call, "cannotDecide");
                }
                result.addProperty("checkTrue", decision);
            }
            return edit(call, result, "remarkAudit");
        });
        server.on("doUptAuditForSto", call -> edit(call, record(call, "STO"), "remarkStore"));

        server.on("doGetAuditorList", call -> auditors(call));
        server.on("doAddAuditor", call -> {
            String name = call.need("auditorAccountName");
            String account = call.need("auditorAccount").trim().toLowerCase();
            if (auditor(call, account) != null) {
                throw fail(call, "auditorExists");
            }
            JsonObject auditor = new JsonObject();
            auditor.addProperty("auditorAccount", account);
            auditor.addProperty("auditorAccountName", name);
            auditor.addProperty("auditorLanguage", call.str("auditorLanguage"));
            auditor.addProperty("isBlack", false);
            auditors(call).add(auditor);
            call.data.object("auditAuthority").add(account, authority(call).deepCopy());
            return null;
        });
        server.on("doUptAuditor", call -> {
            JsonObject auditor = auditor(call, call.need("auditorAccount"));
            if (auditor == null) {
                throw fail(call, "unknownAuditor");
            }
            auditor.addProperty("isBlack", Boolean.parseBoolean(call.need("isBlack")));
            return null;
        });
        server.on("doGetCustAuthority", call -> authority(call));
        server.on("doSetCustAuthority", call -> {
            JsonObject settings = authority(call);
            for (String flag : new String[]{"isDisplayAuthenticity", "isDisplayRecord", "isDisplayExpDate",
                    "isDisplayAllChannel"}) {
                settings.addProperty(flag, Boolean.parseBoolean(call.need(flag)));
            }
            // The flags reach this account's auditors through doGetAuditAuthority.
            for (JsonElement a : auditors(call)) {
                call.data.object("auditAuthority").add(str(a.getAsJsonObject(), "auditorAccount"), settings.deepCopy());
            }
            return settings;
        });
    }

    static StubServer.Fail fail(Call call, String key) {
        JsonElement text = call.data.object("auditMessages").get(key);
        return new StubServer.Fail("E10", text == null ? key : text.getAsString());
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The signed-in account's plans in the core area's "plans". */
    static JsonArray plans(Call call) {
        JsonObject all = call.data.object("plans");
        if (!all.has(call.account())) {
            all.add(call.account(), new JsonArray());
        }
        return all.getAsJsonArray(call.account());
    }

    static JsonObject channel(Call call, String channelId) {
        JsonObject channel = call.data.find("storeNet", "channelId", channelId);
        if (channel == null) {
            throw fail(call, "unknownChannel");
        }
        return channel;
    }

    /** Audits each scanned code against the known codes, keeps the records and returns their results. */
    static List<JsonObject> audit(Call call, String kind, String planId, String channelId, JsonArray codes) {
        if (codes.isEmpty()) {
            throw fail(call, "noCodes");
        }
        for (JsonElement list : call.data.object("auditors").asMap().values()) {
            for (JsonElement a : list.getAsJsonArray()) {
                if (call.account().equals(str(a.getAsJsonObject(), "auditorAccount"))
                        && a.getAsJsonObject().get("isBlack").getAsBoolean()) {
                    throw fail(call, "auditorDisabled");
                }
            }
        }
        String where = channelId == null ? str(call.user, "nickname") : str(channel(call, channelId), "channelName");
        String now = String.valueOf(System.currentTimeMillis());
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement c : codes) {
            String code = str(c.getAsJsonObject(), "authCode");
            JsonObject known = call.data.find("auditCodes", "authCode", code);
            JsonObject product = new JsonObject();
            product.addProperty("authCode", code);
            JsonObject result = new JsonObject();
            result.addProperty("recId", "A" + call.data.nextId());
            result.addProperty("channelName", where);
            result.addProperty("checkTrue", known == null ? "E" : str(known, "checkTrue"));
            result.addProperty("scanTime", str(c.getAsJsonObject(), "scanTime"));
            result.addProperty("auditTime", now);
            if (known != null) {
                for (String f : new String[]{"productId", "productName", "prodCde", "prodSeq"}) {
                    product.add(f, known.get(f));
                }
                for (String f : new String[]{"validDate", "prodDt", "batProdCde", "verifyCde"}) {
                    result.add(f, known.get(f));
                }
            }
            result.add("productInfo", product);
            result.add("picResult", new JsonArray());
            JsonObject record = new JsonObject();
            record.addProperty("owner", call.account());
            record.addProperty("kind", kind);
            record.addProperty("planId", planId);
            record.addProperty("channelId", channelId);
            record.addProperty("role", str(call.data.object("auditRoles"), call.accountType()));
            record.add("result", result);
            call.data.list("audits").add(record);
            results.add(result);
        }
        return results;
    }

    static List<JsonObject> approve(Call call, String kind) {
        JsonArray groups = call.list("audits");
        if (groups.isEmpty()) {
            call.need("audits");
        }
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            String channelId = kind.equals("STO") ? null : str(group, "channelId");
            results.addAll(audit(call, kind, kind.equals("STO") ? null : str(group, "planId"), channelId,
                    group.getAsJsonArray("authCodes")));
        }
        return results;
    }

    static List<JsonObject> auditList(Call call, String kind) {
        String type = call.str("type");
        long from = Long.parseLong(call.need("startDate"));
        long to = Long.parseLong(call.need("endDate"));
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement e : call.data.list("audits")) {
            JsonObject record = e.getAsJsonObject();
            JsonObject result = record.getAsJsonObject("result");
            long scanned = Long.parseLong(str(result, "scanTime"));
            if (call.account().equals(str(record, "owner")) && kind.equals(str(record, "kind"))
                    && (type == null || type.equals("ALL") || type.equals(str(result, "checkTrue")))
                    && scanned >= from && scanned < to) {
                results.add(result);
            }
        }
        results.sort((a, b) -> Long.compare(Long.parseLong(str(b, "scanTime")), Long.parseLong(str(a, "scanTime"))));
        return results;
    }

    /** The signed-in account's audit record named by recId, as its result. */
    static JsonObject record(Call call, String kind) {
        String recId = call.need("recId");
        for (JsonElement e : call.data.list("audits")) {
            JsonObject record = e.getAsJsonObject();
            if (recId.equals(str(record.getAsJsonObject("result"), "recId"))
                    && call.account().equals(str(record, "owner")) && kind.equals(str(record, "kind"))) {
                return record.getAsJsonObject("result");
            }
        }
        throw fail(call, "unknownRecord");
    }

    /** Stores the remark and the photos (kept on this server, listed by their addresses) and returns the record. */
    static List<JsonObject> edit(Call call, JsonObject result, String remarkField) {
        result.addProperty(remarkField, call.str("remarks"));
        JsonArray pictures = result.getAsJsonArray("picResult");
        for (JsonElement image : call.list("images")) {
            pictures.add(call.image(image.getAsString()));
        }
        result.addProperty("editTime", String.valueOf(System.currentTimeMillis()));
        List<JsonObject> results = new ArrayList<>();
        results.add(result);
        return results;
    }

    static JsonArray auditors(Call call) {
        JsonObject all = call.data.object("auditors");
        if (!all.has(call.account())) {
            all.add(call.account(), new JsonArray());
        }
        return all.getAsJsonArray(call.account());
    }

    static JsonObject auditor(Call call, String account) {
        for (JsonElement a : auditors(call)) {
            if (account.equalsIgnoreCase(str(a.getAsJsonObject(), "auditorAccount"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in account's display settings for its auditors (all off until set). */
    static JsonObject authority(Call call) {
        JsonObject all = call.data.object("custAuthority");
        if (!all.has(call.account())) {
            JsonObject settings = new JsonObject();
            for (String flag : new String[]{"isDisplayAuthenticity", "isDisplayRecord", "isDisplayExpDate",
                    "isDisplayAllChannel"}) {
                settings.addProperty(flag, false);
            }
            all.add(call.account(), settings);
        }
        return all.getAsJsonObject(call.account());
    }
}
