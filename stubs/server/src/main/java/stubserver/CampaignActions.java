// Part of the API server stand-in (see StubServer): the campaign area's actions.
// Data (campaign.json): "campaigns" (each with its "awards" and "additionalInfo" columns), "campAttends" (an
// account's scanned codes that count for a campaign: one draw chance, or points to collect), "campPoints" (point
// balance per account and campaign), "campRedeems", "campDonations", "campDeliveries" (stored by the calls) and
// "campaignMessages". Lottery awards, point awards and charity units are all a campaign's "awards". A campaign's
// "campTerms" and "campDesc" texts are served as the pages "campaign" (campId, part terms|description); a draw's
// result as the page "draw" (campAttendId).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public final class CampaignActions {
    static final String CAN_COLLECT = "ACTIVITY_POINT_STATUS_CAN_COLLECT";
    static final String COLLECTED = "ACTIVITY_POINT_STATUS_COLLECTED";

    private CampaignActions() {
    }

    static void register(StubServer server) {
        server.on("doGetCampList", CampaignActions::campList);
        server.on("doGetLotteryList", call -> lotteryList(call, "2"));
        server.on("doGetPeriodLotteryList", call -> lotteryList(call, "3"));
        server.on("doGetDoubleLotteryList", call -> lotteryList(call, "4"));
        server.on("doLottery", call -> draw(call, "2"));
        server.on("doPeriodLottery", call -> draw(call, "3"));
        server.on("doDoubleLottery", call -> draw(call, "4"));
        server.on("doGetCampAwardList", CampaignActions::awardList);
        server.on("doGetPointList", CampaignActions::pointList);
        server.on("doAddPoints", CampaignActions::addPoints);
        server.on("doGetPointAwardList", CampaignActions::pointAwardList);
        server.on("doAwardRedeem", CampaignActions::awardRedeem);
        server.on("doGetAwardRedeemList", call -> records(call, "campRedeems", "1"));
        server.on("doGetDonateUnitList", CampaignActions::donateUnits);
        server.on("doDonate", CampaignActions::donate);
        server.on("doCharityRecordList", call -> records(call, "campDonations", "5"));
        server.on("doGetAdditionalInfo", call -> campaign(call, null).get("additionalInfo"));
        server.on("doSendInfo", CampaignActions::sendInfo);
        server.page("campaign", query -> campaignPage(server.data, query.get("campId"), query.get("part")));
        server.page("draw", query -> drawPage(server.data, query.get("campAttendId")));
    }

    // ---- campaigns -------------------------------------------------------------------------------------------

    static Object campList(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.data.list("campaigns")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[] {"campId", "campType", "campNm", "custNm", "campPerStart", "campPerEnd",
                    "campPicUrl"}) {
                o.add(k, c.get(k));
            }
            String campId = c.get("campId").getAsString();
            o.addProperty("campTermsUrl", call.server.pageAddress("campaign", "campId", campId, "part", "terms"));
            o.addProperty("campDescUrl", call.server.pageAddress("campaign", "campId", campId, "part", "description"));
            o.addProperty("complete", isOver(c));
            o.addProperty("remainPoints", String.valueOf(points(call, c.get("campId").getAsString())));
            out.add(o);
        }
        return out;
    }

    /** The campaign named by param campId; with a type, it must be of that type. */
    static JsonObject campaign(Call call, String type) {
        JsonObject c = call.data.find("campaigns", "campId", call.need("campId"));
        if (c == null) {
            throw fail(call, "noCampaign");
        }
        if (type != null && !type.equals(c.get("campType").getAsString())) {
            throw fail(call, "wrongType");
        }
        return c;
    }

    static boolean isOver(JsonObject campaign) {
        return Long.parseLong(campaign.get("campPerEnd").getAsString()) < System.currentTimeMillis();
    }

    static JsonObject award(Call call, JsonObject campaign, String campAwardId) {
        for (JsonElement e : campaign.getAsJsonArray("awards")) {
            if (e.getAsJsonObject().get("campAwardId").getAsString().equals(campAwardId)) {
                return e.getAsJsonObject();
            }
        }
        throw fail(call, "noAward");
    }

    static Object awardList(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : campaign(call, null).getAsJsonArray("awards")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("campAwardNm", a.get("campAwardNm"));
            o.addProperty("awardQty", a.get("remainQty").getAsString());
            o.add("picUrl", a.get("picUrl"));
            out.add(o);
        }
        return out;
    }

    // ---- attendances: lottery and points ---------------------------------------------------------------------

    /** The signed-in account's attendances of the campaign (its genuine checked codes join it first). */
    static JsonArray attends(Call call, String campId) {
        joinChecks(call, call.data.find("campaigns", "campId", campId));
        return attends0(call, campId);
    }

    /**
     * A code the account checked genuine (the warranty area's "memberChecks", product data from its "products")
     * joins a running campaign that takes checks ("checkJoin"; a point campaign gives "checkPoints") once.
     */
    static void joinChecks(Call call, JsonObject campaign) {
        if (!campaign.has("checkJoin") || isOver(campaign)) {
            return;
        }
        String campId = campaign.get("campId").getAsString();
        for (JsonElement e : call.data.list("memberChecks")) {
            JsonObject check = e.getAsJsonObject();
            String recId = check.get("recId").getAsString();
            if (!call.account().equals(check.get("owner").getAsString()) || !"T".equals(check.get("checkTrue").getAsString())) {
                continue;
            }
            boolean joined = false;
            for (JsonElement a : attends0(call, campId)) {
                joined |= a.getAsJsonObject().has("recId") && a.getAsJsonObject().get("recId").getAsString().equals(recId);
            }
            if (joined) {
                continue;
            }
            String authCode = check.get("authCode").getAsString();
            JsonObject product = call.data.find("products", "authCode", authCode);
            JsonElement time = check.get("scanTime");
            JsonObject a = new JsonObject();
            a.addProperty("campAttendId", "T" + call.data.nextId());
            a.addProperty("campId", campId);
            a.addProperty("owner", call.account());
            a.addProperty("recId", recId);
            a.addProperty("authCode", authCode);
            a.addProperty("productId", product == null ? "" : product.get("productId").getAsString());
            a.add("productName", check.get("productName"));
            a.add("picUrl", product == null ? null : product.get("picUrl"));
            a.addProperty("queryDate", time != null && !time.isJsonNull() && time.getAsString().matches("\\d+")
                    ? time.getAsString() : String.valueOf(System.currentTimeMillis()));
            a.addProperty("basedPoints", campaign.has("checkPoints") ? campaign.get("checkPoints").getAsInt() : 0);
            a.addProperty("collected", false);
            a.addProperty("isLottery", false);
            call.data.list("campAttends").add(a);
        }
    }

    static JsonArray attends0(Call call, String campId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.data.list("campAttends")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("campId").getAsString().equals(campId) && a.get("owner").getAsString().equals(call.account())) {
                out.add(a);
            }
        }
        return out;
    }

    /** The signed-in account's attendance named by param campAttendId, in a campaign of the type. */
    static JsonObject attend(Call call, String type) {
        JsonObject a = call.data.find("campAttends", "campAttendId", call.need("campAttendId"));
        if (a == null || !a.get("owner").getAsString().equals(call.account())) {
            throw fail(call, "noAttend");
        }
        JsonObject c = call.data.find("campaigns", "campId", a.get("campId").getAsString());
        if (!type.equals(c.get("campType").getAsString())) {
            throw fail(call, "wrongType");
        }
        if (isOver(c)) {
            throw fail(call, "campaignOver");
        }
        return a;
    }

    static Object lotteryList(Call call, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : attends(call, campaign(call, type).get("campId").getAsString())) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[] {"campAttendId", "authCode", "productName", "picUrl", "queryDate", "status",
                    "statusSecond"}) {
                o.add(k, a.get(k));
            }
            o.addProperty("isLottery", a.has("isLottery") && a.get("isLottery").getAsBoolean());
            out.add(o);
        }
        return out;
    }

    /**
     * A draw spends the attendance's one chance. Type 2 draws at once; type 3 enters the period draw; type 4
     * draws its first round at once and enters the second. A drawn award's remaining quantity goes down.
     */
    static Object draw(Call call, String type) {
        JsonObject a = attend(call, type);
        if (a.has("isLottery") && a.get("isLottery").getAsBoolean()) {
            throw fail(call, "alreadyDrawn");
        }
        a.addProperty("isLottery", true);
        if ("3".equals(type)) {
            a.addProperty("status", text(call, "drawWaiting"));
            return null;
        }
        JsonObject c = call.data.find("campaigns", "campId", a.get("campId").getAsString());
        JsonObject won = pick(c, a.get("campAttendId").getAsString());
        if (won != null) {
            won.addProperty("remainQty", won.get("remainQty").getAsInt() - 1);
            a.addProperty("campAwardId", won.get("campAwardId").getAsString());
            a.addProperty("status", String.format(text(call, "drawWon"), won.get("campAwardNm").getAsString()));
        } else {
            a.addProperty("status", text(call, "drawLost"));
        }
        if ("4".equals(type)) {
            a.addProperty("statusSecond", text(call, "secondWaiting"));
        }
        JsonObject page = new JsonObject();
        page.addProperty("webviewURL", call.server.pageAddress("draw", "campAttendId", a.get("campAttendId").getAsString()));
        page.addProperty("isWin", won != null ? "Y" : "N");
        return page;
    }

    /** One award among those left, weighted by the quantity left (seeded by the attendance: repeatable). */
    static JsonObject pick(JsonObject campaign, String seed) {
        int left = 0;
        for (JsonElement e : campaign.getAsJsonArray("awards")) {
            left += Math.max(0, e.getAsJsonObject().get("remainQty").getAsInt());
        }
        if (left == 0) {
            return null;
        }
        int n = new Random(seed.hashCode()).nextInt(left);
        for (JsonElement e : campaign.getAsJsonArray("awards")) {
            n -= Math.max(0, e.getAsJsonObject().get("remainQty").getAsInt());
            if (n < 0) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Object pointList(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : attends(call, campaign(call, "1").get("campId").getAsString())) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[] {"campId", "campAttendId", "productId", "productName", "authCode",
                    "queryDate", "picUrl"}) {
                o.add(k, a.get(k));
            }
            o.addProperty("basedPoints", a.get("basedPoints").getAsString());
            o.addProperty("addOn", "0");
            o.addProperty("status", a.get("collected").getAsBoolean() ? COLLECTED : CAN_COLLECT);
            out.add(o);
        }
        return out;
    }

    /** Collecting an attendance's points adds them to the account's balance, once. */
    static Object addPoints(Call call) {
        JsonObject c = campaign(call, "1");
        JsonObject a = attend(call, "1");
        if (!a.get("campId").getAsString().equals(c.get("campId").getAsString())) {
            throw fail(call, "noAttend");
        }
        if (!a.get("productId").getAsString().equals(call.str("prodId"))) {
            throw fail(call, "wrongProduct");
        }
        if (a.get("collected").getAsBoolean()) {
            throw fail(call, "alreadyCollected");
        }
        a.addProperty("collected", true);
        balance(call, c.get("campId").getAsString()).addProperty("points",
                points(call, c.get("campId").getAsString()) + a.get("basedPoints").getAsInt());
        return null;
    }

    /** The account's balance record of the campaign (created at 0). */
    static JsonObject balance(Call call, String campId) {
        for (JsonElement e : call.data.list("campPoints")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("campId").getAsString().equals(campId) && p.get("owner").getAsString().equals(call.account())) {
                return p;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("owner", call.account());
        p.addProperty("campId", campId);
        p.addProperty("points", 0);
        call.data.list("campPoints").add(p);
        return p;
    }

    static int points(Call call, String campId) {
        return balance(call, campId).get("points").getAsInt();
    }

    // ---- point awards and redeems ----------------------------------------------------------------------------

    static Object pointAwardList(Call call) {
        JsonObject c = campaign(call, "1");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("awards")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[] {"campAwardId", "campAwardNm", "picUrl"}) {
                o.add(k, a.get(k));
            }
            o.addProperty("redeemPoints", a.get("redeemPoints").getAsString());
            o.addProperty("remainQty", a.get("remainQty").getAsString());
            o.addProperty("isCompleted", a.get("remainQty").getAsInt() <= 0);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalPoints", String.valueOf(points(call, c.get("campId").getAsString())));
        out.add("awardList", list);
        return out;
    }

    /** A whole number above 0 from the param, else the call fails with "quantity". */
    static int quantity(Call call, String param) {
        try {
            int q = Integer.parseInt(call.need(param).trim());
            if (q > 0) {
                return q;
            }
        } catch (NumberFormatException | StubServer.Fail e) {
            // refused below
        }
        throw fail(call, "quantity");
    }

    /** Redeeming spends redeemPoints x quantity of the balance and lowers the award's remaining quantity. */
    static Object awardRedeem(Call call) {
        JsonObject c = campaign(call, "1");
        if (isOver(c)) {
            throw fail(call, "campaignOver");
        }
        // The app sends the award's id under "campAttendId".
        JsonObject a = award(call, c, call.need("campAttendId"));
        int qty = quantity(call, "redeemQty");
        int cost = qty * a.get("redeemPoints").getAsInt();
        String campId = c.get("campId").getAsString();
        if (qty > a.get("remainQty").getAsInt()) {
            throw fail(call, "exceedQuantity");
        }
        if (cost > points(call, campId)) {
            throw fail(call, "exceedPoint");
        }
        balance(call, campId).addProperty("points", points(call, campId) - cost);
        a.addProperty("remainQty", a.get("remainQty").getAsInt() - qty);
        JsonObject r = record(call, c, a, qty);
        r.addProperty("redeemPoint", cost);
        call.data.list("campRedeems").add(r);
        return new StubServer.Reply(String.format(text(call, "redeemDone"), qty, a.get("campAwardNm").getAsString(), cost), null);
    }

    static JsonObject record(Call call, JsonObject campaign, JsonObject award, int qty) {
        JsonObject r = new JsonObject();
        r.addProperty("owner", call.account());
        r.add("campId", campaign.get("campId"));
        r.add("campAwardId", award.get("campAwardId"));
        r.add("campAwardNm", award.get("campAwardNm"));
        r.addProperty("redeemQty", qty);
        r.addProperty("redeemDate", String.valueOf(System.currentTimeMillis()));
        r.addProperty("processStatus", text(call, "processing"));
        r.add("processDate", null);
        return r;
    }

    /** The account's stored records (redeems or donations) of the campaign, newest first. */
    static Object records(Call call, String key, String type) {
        String campId = campaign(call, type).get("campId").getAsString();
        JsonArray out = new JsonArray();
        for (JsonElement e : call.data.list(key)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("campId").getAsString().equals(campId) && r.get("owner").getAsString().equals(call.account())) {
                JsonObject o = r.deepCopy();
                o.remove("owner");
                for (String k : new String[] {"redeemQty", "redeemPoint"}) {
                    if (o.has(k)) {
                        o.addProperty(k, o.get(k).getAsString());
                    }
                }
                out.add(o);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newest.add(out.get(i));
        }
        return newest;
    }

    // ---- charity ---------------------------------------------------------------------------------------------

    static Object donateUnits(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : campaign(call, "5").getAsJsonArray("awards")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("campAwardId", a.get("campAwardId"));
            o.add("campAwardNm", a.get("campAwardNm"));
            o.add("awardPicUrl", a.get("picUrl"));
            for (String k : new String[] {"endowAmount", "awardQty", "remainQty"}) {
                o.addProperty(k, a.get(k).getAsString());
            }
            out.add(o);
        }
        return out;
    }

    /** A donation of redeemQty units lowers the unit's remaining quantity and is recorded. */
    static Object donate(Call call) {
        JsonObject c = campaign(call, "5");
        if (isOver(c)) {
            throw fail(call, "campaignOver");
        }
        JsonObject a = award(call, c, call.need("campAwardId"));
        int qty = quantity(call, "redeemQty");
        if (qty > a.get("remainQty").getAsInt()) {
            throw fail(call, "exceedQuantity");
        }
        a.addProperty("remainQty", a.get("remainQty").getAsInt() - qty);
        call.data.list("campDonations").add(record(call, c, a, qty));
        return null;
    }

    // ---- award or receipt delivery ---------------------------------------------------------------------------

    /** Stores the delivery information; donations of that unit waiting for it are marked received. */
    static Object sendInfo(Call call) {
        JsonObject c = campaign(call, null);
        String campAwardId = call.str("campAwardId");
        boolean newContact = "true".equals(call.str("isNewCont"));
        if (newContact) {
            call.need("name");
            call.need("phoneNbr");
            call.need("address");
        }
        JsonArray columns = c.getAsJsonArray("additionalInfo");
        for (JsonElement e : call.list("additionalInfo")) {
            String code = e.getAsJsonObject().get("columnCode").getAsString();
            boolean known = false;
            for (JsonElement col : columns) {
                known |= col.getAsJsonObject().get("columnCode").getAsString().equals(code);
            }
            if (!known) {
                throw new StubServer.Fail("E01", text(call, "unknownColumn") + " " + code);
            }
        }
        JsonObject d = call.params.deepCopy();
        d.remove("token");
        d.addProperty("owner", call.account());
        call.data.list("campDeliveries").add(d);
        for (JsonElement e : call.data.list("campDonations")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("owner").getAsString().equals(call.account()) && r.get("campId").equals(c.get("campId"))
                    && r.get("campAwardId").getAsString().equals(campAwardId) && r.get("processDate").isJsonNull()) {
                r.addProperty("processStatus", text(call, "deliveryReceived"));
                r.addProperty("processDate", String.valueOf(System.currentTimeMillis()));
            }
        }
        return null;
    }

    // ---- pages -----------------------------------------------------------------------------------------------

    /** A campaign's terms, or its description: organiser, period, text and each award with what is left. */
    static String campaignPage(Data data, String campId, String part) {
        JsonObject c = campId == null ? null : data.find("campaigns", "campId", campId);
        if (c == null) {
            throw new StubServer.Fail("E01", text(data, "noCampaign"));
        }
        String name = c.get("campNm").getAsString();
        if ("terms".equals(part)) {
            return StubServer.html(String.format(text(data, "termsTitle"), name), c.get("campTerms").getAsString());
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        List<String> lines = new ArrayList<>();
        lines.add(String.format(text(data, "descPeriod"), day.format(new Date(c.get("campPerStart").getAsLong())),
                day.format(new Date(c.get("campPerEnd").getAsLong())), c.get("custNm").getAsString()));
        lines.add(c.get("campDesc").getAsString());
        for (JsonElement e : c.getAsJsonArray("awards")) {
            JsonObject a = e.getAsJsonObject();
            lines.add(a.has("redeemPoints")
                    ? String.format(text(data, "descRedeem"), a.get("campAwardNm").getAsString(),
                            a.get("redeemPoints").getAsString(), a.get("remainQty").getAsString())
                    : String.format(text(data, "descAward"), a.get("campAwardNm").getAsString(),
                            a.get("remainQty").getAsString()));
        }
        return StubServer.html(name, lines.toArray(new String[0]));
    }

    /** A drawn entry's result: the campaign, the product entered and what each round drew. */
    static String drawPage(Data data, String campAttendId) {
        JsonObject a = campAttendId == null ? null : data.find("campAttends", "campAttendId", campAttendId);
        if (a == null || !a.has("status")) {
            throw new StubServer.Fail("E01", text(data, "noAttend"));
        }
        JsonObject c = data.find("campaigns", "campId", a.get("campId").getAsString());
        List<String> lines = new ArrayList<>();
        lines.add(a.get("productName").getAsString() + " " + a.get("authCode").getAsString());
        lines.add(a.get("status").getAsString());
        if (a.has("statusSecond")) {
            lines.add(a.get("statusSecond").getAsString());
        }
        return StubServer.html(c.get("campNm").getAsString(), lines.toArray(new String[0]));
    }

    // ---- messages --------------------------------------------------------------------------------------------

    static String text(Call call, String key) {
        return text(call.data, key);
    }

    static String text(Data data, String key) {
        JsonObject m = data.object("campaignMessages");
        return m.has(key) ? m.get(key).getAsString() : key;
    }

    static StubServer.Fail fail(Call call, String key) {
        return new StubServer.Fail("E01", text(call, key));
    }
}
