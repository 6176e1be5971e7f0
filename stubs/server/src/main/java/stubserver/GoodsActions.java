// Part of the API server stand-in (see StubServer): the goods area's actions (receiving, shipment, return, records,
// merge). Data keys (goods.json): "goodsPurchases" (purchase orders per account), "goodsBoxes" (box barcodes ->
// size L/M and the product codes they hold), "goodsCodes" (known product auth codes), "goodsTransactions" (submitted
// transactions; seeded ones may give "daysAgo" instead of "createDate"), "goodsMessages". Reads "customers"
// (channel.json) for the channels of shipments and returns.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GoodsActions {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private GoodsActions() {
    }

    static void register(StubServer server) {
        for (JsonElement e : server.data.list("goodsTransactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("createDate") && t.has("daysAgo")) {
                t.addProperty("createDate", String.valueOf(System.currentTimeMillis() - t.get("daysAgo").getAsLong() * DAY));
            }
        }
        server.on("doGetPurchaseList", GoodsActions::purchaseList);
        server.on("doGetBoxInfo", GoodsActions::boxInfo);
        server.on("doGetGoodHistoryByType", GoodsActions::history);
        server.on("doMergePurchaseRecord", GoodsActions::merge);
    }

    /** The signed-in account's purchase orders not yet received, newest first. */
    static Object purchaseList(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : call.data.list("goodsPurchases")) {
            JsonObject p = e.getAsJsonObject();
            if (owned(call, p) && !bool(p, "received")) {
                list.add(view(p, "transactionId", "custName", "channelName", "createDate", "type"));
            }
        }
        list.sort((a, b) -> Long.compare(millis(b), millis(a)));
        return list;
    }

    /**
     * Counts each order of scanList (boxes and codes) against the product data and stores it as a transaction of the
     * type: a new one, the one its transactionId names (later scans of the same job), or the purchase it names.
     * All orders are checked before any is stored. Answers the (last) transaction's counts.
     */
    static Object boxInfo(Call call) {
        String type = call.need("type");
        if (!type.equals("PH") && !type.equals("SH") && !type.equals("RT")) {
            throw fail(call, "E21", "unknownType");
        }
        JsonArray orders = call.list("scanList");
        if (orders.size() == 0) {
            throw fail(call, "E22", "emptyScan");
        }
        List<Runnable> stores = new ArrayList<>();
        final JsonObject[] last = new JsonObject[1];
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            List<String> boxes = strings(order.get("boxBarcodes"), null);
            List<String> codes = strings(order.get("authCodes"), "authCode");
            if (boxes.isEmpty() && codes.isEmpty()) {
                throw fail(call, "E22", "emptyScan");
            }
            String id = str(order, "transactionId");
            JsonObject existing = id.isEmpty() ? null : transaction(call, id, type);
            JsonObject purchase = id.isEmpty() || existing != null ? null : purchase(call, id);
            if (!id.isEmpty() && existing == null && (purchase == null || !type.equals("PH"))) {
                throw fail(call, "E23", "unknownTransaction");
            }
            JsonObject customer = null;
            JsonObject channel = null;
            if (!type.equals("PH") && existing == null) {
                customer = customer(call, str(order, "custId"));
                channel = customer == null ? null : channel(customer, str(order, "channelId"));
                if (channel == null) {
                    throw fail(call, "E24", "unknownChannel");
                }
            }
            final JsonObject cust = customer;
            final JsonObject chan = channel;
            stores.add(() -> {
                JsonObject t = id.isEmpty() ? null : transaction(call, id, type);
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("owner", call.account());
                    t.addProperty("type", type);
                    t.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
                    t.add("boxBarcodes", new JsonArray());
                    t.add("authCodes", new JsonArray());
                    if (purchase != null) {
                        t.addProperty("transactionId", id);
                        t.addProperty("custName", str(purchase, "custName"));
                        t.addProperty("channelName", str(purchase, "channelName"));
                        purchase.addProperty("received", true);
                    } else {
                        t.addProperty("transactionId", type + call.data.nextId());
                        t.addProperty("custName", cust == null ? "" : str(cust, "custName"));
                        t.addProperty("custId", cust == null ? "" : str(cust, "custId"));
                        t.addProperty("channelId", chan == null ? "" : str(chan, "channelId"));
                        t.addProperty("channelName", chan == null ? "" : str(chan, "channelName"));
                    }
                    if (order.has("label")) {
                        t.add("label", order.get("label"));
                    }
                    call.data.list("goodsTransactions").add(t);
                }
                for (String b : boxes) {
                    t.getAsJsonArray("boxBarcodes").add(b);
                }
                for (String c : codes) {
                    t.getAsJsonArray("authCodes").add(c);
                }
                count(call.data, t);
                last[0] = t;
            });
        }
        for (Runnable r : stores) {
            r.run();
        }
        return record(last[0]);
    }

    /** The account's transactions of the type created in [startDate, endDate), newest first. */
    static Object history(Call call) {
        String type = call.need("type");
        long start = Long.parseLong(call.need("startDate"));
        long end = Long.parseLong(call.need("endDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : call.data.list("goodsTransactions")) {
            JsonObject t = e.getAsJsonObject();
            long at = millis(t);
            if (owned(call, t) && type.equals(str(t, "type")) && at >= start && at < end) {
                if (!t.has("totalAmount")) {
                    count(call.data, t);
                }
                list.add(record(t));
            }
        }
        list.sort((a, b) -> Long.compare(millis(b), millis(a)));
        return list;
    }

    /**
     * Merges a receipt that has no purchase (blank channel) into one of the account's open purchases: the receipt
     * takes the purchase's id, customer and channel, and the purchase counts as received.
     */
    static Object merge(Call call) {
        JsonObject receipt = transaction(call, call.need("currentTransId"), "PH");
        JsonObject purchase = purchase(call, call.need("mergeTransId"));
        if (receipt == null || purchase == null) {
            throw fail(call, "E23", "unknownTransaction");
        }
        if (!str(receipt, "channelName").isEmpty()) {
            throw fail(call, "E25", "alreadyMerged");
        }
        receipt.addProperty("transactionId", str(purchase, "transactionId"));
        receipt.addProperty("custName", str(purchase, "custName"));
        receipt.addProperty("channelName", str(purchase, "channelName"));
        purchase.addProperty("received", true);
        return record(receipt);
    }

    /**
     * Counts a transaction's boxes and codes, each once however often it was sent: a box barcode of size L or M is a
     * large or middle box and adds its product codes; a known product code not in a scanned box is a piece; any other
     * barcode or code is unknown.
     * The total is the number of distinct products covered.
     */
    static void count(Data data, JsonObject t) {
        int large = 0;
        int middle = 0;
        int pieces = 0;
        int unknown = 0;
        Set<String> products = new LinkedHashSet<>();
        for (String b : new LinkedHashSet<>(strings(t.get("boxBarcodes"), null))) {
            JsonObject box = data.find("goodsBoxes", "boxBarcode", b);
            if (box == null) {
                unknown++;
                continue;
            }
            if ("L".equals(str(box, "size"))) {
                large++;
            } else {
                middle++;
            }
            products.addAll(strings(box.get("codes"), null));
        }
        Set<String> known = new LinkedHashSet<>(strings(data.list("goodsCodes"), null));
        for (String c : new LinkedHashSet<>(strings(t.get("authCodes"), null))) {
            if (!known.contains(c)) {
                unknown++;
            } else if (products.add(c)) {
                pieces++;
            }
        }
        t.addProperty("largeAmount", String.valueOf(large));
        t.addProperty("midAmount", String.valueOf(middle));
        t.addProperty("pieceAmount", String.valueOf(pieces));
        t.addProperty("unknowAmount", String.valueOf(unknown));
        t.addProperty("totalAmount", String.valueOf(products.size()));
    }

    /** A transaction as the app's TransactionRecord reads it. */
    static JsonObject record(JsonObject t) {
        return view(t, "transactionId", "largeAmount", "midAmount", "totalAmount", "pieceAmount", "unknowAmount",
                "custName", "createDate", "channelName", "type");
    }

    static JsonObject transaction(Call call, String id, String type) {
        for (JsonElement e : call.data.list("goodsTransactions")) {
            JsonObject t = e.getAsJsonObject();
            if (owned(call, t) && id.equals(str(t, "transactionId")) && type.equals(str(t, "type"))) {
                return t;
            }
        }
        return null;
    }

    static JsonObject purchase(Call call, String id) {
        for (JsonElement e : call.data.list("goodsPurchases")) {
            JsonObject p = e.getAsJsonObject();
            if (owned(call, p) && id.equals(str(p, "transactionId")) && !bool(p, "received")) {
                return p;
            }
        }
        return null;
    }

    static JsonObject customer(Call call, String custId) {
        for (JsonElement e : call.data.list("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (owned(call, c) && custId.equals(str(c, "custId"))) {
                return c;
            }
        }
        return null;
    }

    static JsonObject channel(JsonObject customer, String channelId) {
        JsonElement list = customer.get("channelList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (channelId.equals(str(e.getAsJsonObject(), "channelId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static boolean owned(Call call, JsonObject o) {
        return call.account().equals(str(o, "owner"));
    }

    static JsonObject view(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, from.has(k) && !from.get(k).isJsonNull() ? from.get(k).getAsString() : null);
        }
        return o;
    }

    /** The texts of an array: its strings, or the given field of its objects. */
    static List<String> strings(JsonElement array, String field) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                JsonElement v = field == null ? e : e.getAsJsonObject().get(field);
                if (v != null && !v.isJsonNull()) {
                    list.add(v.getAsString());
                }
            }
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    static long millis(JsonObject o) {
        String s = str(o, "createDate");
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    static StubServer.Fail fail(Call call, String code, String key) {
        JsonObject messages = call.data.object("goodsMessages");
        return new StubServer.Fail(code, messages.has(key) ? messages.get(key).getAsString() : key);
    }
}
