// Part of the API server stand-in (see StubServer): the warranty area's actions. Data keys (warranty.json):
// "products" (by authCode: genuine or fake, masked codes only match a masked read), "warranties" (one per product,
// with its owner account; seeded dates as days ago; doAddWarranty adds to it), "warrantyRules" (months of a new warranty, extension months),
// "memberChecks" (made by doCheckTrue; a questionnaire's photo answers are kept as images), "advQuestions" (the
// questionnaire pages in order, with the expected answers and each page's "help"; the texts of the check and result
// pages) and "warrantyTexts" (this area's refusal messages). Web pages: "check" and "advanced" (recId: a check's
// verdict, the questionnaire's result with its photos) and "question" (advQuesId: a page's help).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class WarrantyActions {
    private WarrantyActions() {
    }

    static void register(StubServer server) {
        server.on("doQueryProd", WarrantyActions::queryProd);
        server.on("doAddWarranty", WarrantyActions::addWarranty);
        server.on("doGetWarrList", WarrantyActions::warrantyList);
        server.on("doGetWarrDetail", call -> warrantyRecord(call.data, ownWarranty(call, call.need("warrId"))));
        server.on("doEditWarr", WarrantyActions::editWarranty);
        server.on("doCheckTrue", WarrantyActions::checkTrue);
        server.on("doGetAdvQuesList", WarrantyActions::advQuestion);
        server.page("check", query -> {
            JsonObject rec = checkRecord(server.data, query.get("recId"));
            String text = str(server.data.object("advQuestions").getAsJsonObject("checkPages"), str(rec, "checkTrue"));
            return StubServer.html(str(rec, "productName"), String.format(text, str(rec, "productName"), str(rec, "authCode")));
        });
        server.page("advanced", query -> {
            JsonObject rec = checkRecord(server.data, query.get("recId"));
            JsonObject adv = server.data.object("advQuestions");
            if (!bool(rec, "advDone")) {
                throw fail(server.data, "E01", "unknownCheckRecord");
            }
            List<String> photos = new ArrayList<>();
            (rec.has("photos") ? rec.getAsJsonArray("photos") : new JsonArray()).forEach(e -> photos.add(e.getAsString()));
            return StubServer.html(str(rec, "productName"), photos,
                    str(adv.getAsJsonObject("resultPages"), bool(rec, "matched") ? "T" : "F"));
        });
        server.page("question", query -> {
            for (JsonElement e : server.data.object("advQuestions").getAsJsonArray("pages")) {
                JsonObject page = e.getAsJsonObject();
                if (str(page, "advQuesId").equals(query.get("advQuesId")) && page.has("help")) {
                    return StubServer.html(str(page, "quesDesc"), str(page, "help"));
                }
            }
            throw fail(server.data, "E01", "wrongPage");
        });
        // Seeded warranties give their dates as days before today, so they stay inside the app's date ranges.
        for (JsonElement e : server.data.list("warranties")) {
            JsonObject w = e.getAsJsonObject();
            if (w.has("purDaysAgo")) {
                w.addProperty("purDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date(daysAgo(w.remove("purDaysAgo")))));
            }
            for (JsonElement x : w.getAsJsonArray("warrExtRecord")) {
                if (x.getAsJsonObject().has("exchDaysAgo")) {
                    x.getAsJsonObject().addProperty("exchDate", String.valueOf(daysAgo(x.getAsJsonObject().remove("exchDaysAgo"))));
                }
            }
        }
    }

    private static long daysAgo(JsonElement days) {
        return System.currentTimeMillis() - days.getAsLong() * 24 * 3600 * 1000;
    }

    private static StubServer.Fail fail(Data data, String code, String key) {
        JsonObject texts = data.object("warrantyTexts");
        return new StubServer.Fail(code, texts.has(key) ? texts.get(key).getAsString() : key);
    }

    /** The product of a read code: a masked code is only the product when it was read as masked. */
    private static JsonObject product(Data data, String authCode, boolean masked) {
        JsonObject p = authCode == null ? null : data.find("products", "authCode", authCode);
        return p == null || (bool(p, "masked") && !masked) ? null : p;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Object queryProd(Call call) {
        JsonObject p = product(call.data, call.need("authCode"), "true".equals(call.str("isMasked")));
        if (p == null) {
            throw fail(call.data, "WA01", "unknownCode");
        }
        if (!bool(p, "genuine")) {
            throw fail(call.data, "WA02", "notGenuine");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[] {"productId", "authCode", "productName", "upStreamName", "prodCde", "prodSeq"}) {
            info.add(key, p.get(key));
        }
        info.addProperty("isAddWarr", call.data.find("warranties", "authCode", str(p, "authCode")) != null);
        return info;
    }

    private static Object addWarranty(Call call) {
        Data data = call.data;
        String authCode = call.need("authCode");
        String award = call.str("campAwardId");
        JsonObject p = data.find("products", "authCode", authCode);
        if (p == null || !bool(p, "genuine")) {
            throw fail(data, "WA01", "unknownCode");
        }
        JsonObject w = data.find("warranties", "authCode", authCode);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("purDate", call.need("purDate"));
            w.addProperty("prodSeq", call.need("prodSeq"));
            w.addProperty("purStoreNm", call.need("purStoreNm"));
            w.addProperty("purCountry", call.need("purCountry"));
            w.addProperty("storeType", call.need("storeType"));
            if (day(str(w, "purDate")) > System.currentTimeMillis()) {
                throw fail(data, "WA03", "futureDate");
            }
            w.addProperty("warrId", Integer.parseInt(data.nextId()));
            w.addProperty("owner", call.account());
            w.addProperty("authCode", authCode);
            w.addProperty("isLost", false);
            w.add("warrExtRecord", new JsonArray());
            data.list("warranties").add(w);
        } else if (award == null || award.isEmpty()) {
            throw fail(data, "WA04", "alreadyRegistered");
        }
        if (award != null && !award.isEmpty()) {
            JsonObject ext = new JsonObject();
            ext.addProperty("exchNum", "EX" + data.nextId());
            ext.addProperty("campNm", award);
            ext.addProperty("mainCustNm", str(p, "upStreamName"));
            ext.addProperty("extMonths", data.object("warrantyRules").get("extMonths").getAsInt());
            ext.addProperty("exchDate", String.valueOf(System.currentTimeMillis()));
            w.getAsJsonArray("warrExtRecord").add(ext);
        }
        return warrantyRecord(data, w).get("warrId");
    }

    private static Object warrantyList(Call call) {
        long start = day(Long.parseLong(call.need("startDate")));
        long end = day(Long.parseLong(call.need("endDate")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.data.list("warranties")) {
            JsonObject w = e.getAsJsonObject();
            long bought = day(str(w, "purDate"));
            if (call.account().equals(str(w, "owner")) && bought >= start && bought <= end) {
                found.add(warrantyRecord(call.data, w));
            }
        }
        found.sort((a, b) -> str(b, "purDate").compareTo(str(a, "purDate")));
        return found;
    }

    private static JsonObject ownWarranty(Call call, String warrId) {
        JsonObject w = call.data.find("warranties", "warrId", warrId);
        if (w == null || !call.account().equals(str(w, "owner"))) {
            throw fail(call.data, "WA05", "unknownWarranty");
        }
        return w;
    }

    private static Object editWarranty(Call call) {
        JsonObject w = ownWarranty(call, call.need("warrId"));
        String purDate = call.need("purDate");
        if (day(purDate) > System.currentTimeMillis()) {
            throw fail(call.data, "WA03", "futureDate");
        }
        w.addProperty("purDate", purDate);
        w.addProperty("prodSeq", call.need("prodSeq"));
        w.addProperty("purStoreNm", call.need("purStoreNm"));
        return str(warrantyRecord(call.data, w), "warrEndDate");
    }

    /** The WarrantyRecord JSON of a stored warranty: product fields and the end dates computed from the rules. */
    private static JsonObject warrantyRecord(Data data, JsonObject w) {
        JsonObject p = data.find("products", "authCode", str(w, "authCode"));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(day(str(w, "purDate")));
        end.add(Calendar.MONTH, data.object("warrantyRules").get("months").getAsInt());
        JsonArray exts = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("warrExtRecord")) {
            JsonObject ext = e.getAsJsonObject().deepCopy();
            ext.addProperty("origWarrEndDate", String.valueOf(end.getTimeInMillis()));
            end.add(Calendar.MONTH, ext.get("extMonths").getAsInt());
            ext.addProperty("newWarrEndDate", String.valueOf(end.getTimeInMillis()));
            exts.add(ext);
        }
        JsonObject r = new JsonObject();
        r.add("warrId", w.get("warrId"));
        r.add("proudest", p.get("prodCde"));
        r.add("productName", p.get("productName"));
        r.add("picUrl", p.get("picUrl"));
        r.add("purDate", w.get("purDate"));
        r.add("prodSeq", w.get("prodSeq"));
        r.add("purStoreNm", w.get("purStoreNm"));
        r.addProperty("warrEndDate", new SimpleDateFormat("yyyy/MM/dd").format(end.getTime()));
        r.addProperty("isExt", exts.size() > 0);
        r.add("isLost", w.get("isLost"));
        r.add("warrExtRecord", exts);
        return r;
    }

    /** The start of the day of a date written yyyy/MM/dd (or of a time in milliseconds). */
    private static long day(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            format.setLenient(false);
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new StubServer.Fail("E01", "Bad date " + date);
        }
    }

    private static long day(long millis) {
        return day(new SimpleDateFormat("yyyy/MM/dd").format(new Date(millis)));
    }

    private static JsonObject checkRecord(Data data, String recId) {
        JsonObject rec = recId == null ? null : data.find("memberChecks", "recId", recId);
        if (rec == null) {
            throw fail(data, "E01", "unknownCheckRecord");
        }
        return rec;
    }

    private static Object checkTrue(Call call) {
        JsonArray codes = call.list("authCodes");
        if (codes.size() == 0) {
            throw new StubServer.Fail("E01", call.data.text("missing") + " authCodes");
        }
        JsonObject read = codes.get(0).getAsJsonObject();
        String authCode = str(read, "authCode");
        JsonObject p = product(call.data, authCode, bool(read, "isMasked"));
        if (p == null) {
            throw fail(call.data, "MEMCHK01", "unknownCheck");
        }
        boolean genuine = bool(p, "genuine");
        JsonObject rec = new JsonObject();
        rec.addProperty("recId", call.data.nextId());
        rec.addProperty("owner", call.account());
        rec.addProperty("authCode", authCode);
        rec.addProperty("scanTime", str(read, "scanTime"));
        rec.addProperty("checkTrue", genuine ? "T" : "F");
        rec.addProperty("productName", str(p, "productName"));
        rec.addProperty("webUrl", call.server.pageAddress("check", "recId", str(rec, "recId")));
        rec.addProperty("advanced", genuine && bool(p, "advanced"));
        rec.addProperty("contact", true);
        call.data.list("memberChecks").add(rec);
        JsonObject result = rec.deepCopy();
        result.remove("owner");
        return result;
    }

    /**
     * One step of the advanced questionnaire of a check record: without advQuesId the first page; with it, the
     * answer (quesOptId) to that page, checked against the page, then the next page, or after the last page the
     * result (its resultUrl says whether every answer matched the expected ones). A member questions a product once (AD01).
     */
    private static Object advQuestion(Call call) {
        Data data = call.data;
        JsonObject rec = data.find("memberChecks", "recId", call.need("recId"));
        if (rec == null || !call.account().equals(str(rec, "owner")) || !str(rec, "authCode").equals(call.str("authCode"))) {
            throw fail(data, "E01", "unknownCheckRecord");
        }
        for (JsonElement e : data.list("memberChecks")) {
            JsonObject done = e.getAsJsonObject();
            if (bool(done, "advDone") && str(done, "owner").equals(str(rec, "owner")) && str(done, "authCode").equals(str(rec, "authCode"))) {
                throw fail(data, "AD01", "advDone");
            }
        }
        JsonObject adv = data.object("advQuestions");
        JsonArray pages = adv.getAsJsonArray("pages");
        String pageId = call.str("advQuesId");
        int next = 0;
        if (pageId == null || pageId.isEmpty()) {
            rec.addProperty("matched", true);
            rec.add("photos", new JsonArray());
        } else {
            int at = rec.has("step") ? rec.get("step").getAsInt() : -1;
            JsonObject page = at >= 0 && at < pages.size() ? pages.get(at).getAsJsonObject() : null;
            if (page == null || !pageId.equals(str(page, "advQuesId"))) {
                throw fail(data, "E01", "wrongPage");
            }
            String answer = call.str("quesOptId");
            if (!validAnswer(page, answer)) {
                throw fail(data, "E01", "badAnswer");
            }
            if ("3".equals(str(page, "ansMold"))) {
                rec.getAsJsonArray("photos").add(call.image(answer));
            }
            String expect = str(page, "expect");
            if (expect != null && !expect.equals(answer)) {
                rec.addProperty("matched", false);
            }
            next = at + 1;
        }
        rec.addProperty("step", next);
        if (next < pages.size()) {
            JsonObject q = pages.get(next).getAsJsonObject().deepCopy();
            q.remove("expect");
            q.addProperty("respMsgCont", q.has("help") ? call.server.pageAddress("question", "advQuesId", str(q, "advQuesId")) : "");
            q.remove("help");
            q.addProperty("quesQty", String.valueOf(next + 1));
            q.addProperty("totalQuesQty", String.valueOf(pages.size()));
            q.addProperty("hasNext", next + 1 < pages.size());
            q.addProperty("advOnce", false);
            return q;
        }
        rec.addProperty("advDone", true);
        JsonObject result = new JsonObject();
        result.addProperty("resultUrl", call.server.pageAddress("advanced", "recId", str(rec, "recId")));
        result.addProperty("hasNext", false);
        result.addProperty("advOnce", true);
        return result;
    }

    /** Text (1): not empty; option (2): one of the page's options; photo (3): Base64 of an image; date (4): yyyy/MM/dd. */
    private static boolean validAnswer(JsonObject page, String answer) {
        if (answer == null || answer.isEmpty()) {
            return false;
        }
        switch (str(page, "ansMold")) {
            case "2":
                for (JsonElement o : page.getAsJsonArray("quesOptList")) {
                    if (answer.equals(str(o.getAsJsonObject(), "quesOptId"))) {
                        return true;
                    }
                }
                return false;
            case "3":
                try {
                    return Base64.getDecoder().decode(answer).length > 0;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            case "4":
                try {
                    day(answer);
                    return true;
                } catch (StubServer.Fail e) {
                    return false;
                }
            default:
                return true;
        }
    }
}
