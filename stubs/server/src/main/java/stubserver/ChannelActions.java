// Part of the API server stand-in (see StubServer): the channel area's actions.
// Data "customers" (channel.json): per signed-in account (owner) its customers, each with "self" (the account's own
// channel in that customer's network) and "channelList" (MerchantInfo JSON; presentLvl "up" = the channel above self,
// "down" = channels below, each linked to its parent by "upChannelId"). Data "channelMessages": this area's refusals.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ChannelActions {
    /** The MerchantInfo keys the app reads and writes. */
    static final String[] KEYS = {"channelId", "channelName", "brand", "uniform", "email", "address", "country",
            "area_01", "area_02", "area_03", "presentLvl", "upChannelName", "deletable"};
    /** The keys an edit may change (the upper channel and the email are read-only on the edit screen). */
    static final String[] EDITABLE = {"channelName", "uniform", "address", "country", "area_01", "area_02", "area_03"};
    /** The keys every added or edited channel must fill. */
    static final String[] REQUIRED = {"channelName", "uniform", "email", "address"};

    private ChannelActions() {
    }

    static void register(StubServer server) {
        server.on("doGetCustList", ChannelActions::custList);
        server.on("doGetChannelInfo", ChannelActions::channelInfo);
        server.on("doFindChannel", ChannelActions::findChannel);
        server.on("doAddChannel", ChannelActions::addChannel);
        server.on("doUptChannel", ChannelActions::updateChannel);
        server.on("doDelChannel", ChannelActions::deleteChannel);
    }

    /** The signed-in account's customers: [CustomerInfo]. */
    static Object custList(Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject c : customers(call)) {
            JsonObject o = new JsonObject();
            o.add("custId", c.get("custId"));
            o.add("custName", c.get("custName"));
            JsonArray channels = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("channelList")) {
                channels.add(merchant(c, e.getAsJsonObject()));
            }
            o.add("channelList", channels);
            result.add(o);
        }
        return result;
    }

    /** StreamLinks of one customer: its upstream channel, the account's own channel and the downstream floors. */
    static Object channelInfo(Call call) {
        JsonObject c = customer(call, call.need("custId"));
        JsonObject self = c.getAsJsonObject("self");
        JsonObject links = new JsonObject();
        links.add("upStream", JsonNull.INSTANCE);
        for (JsonElement e : c.getAsJsonArray("channelList")) {
            if ("up".equals(str(e.getAsJsonObject(), "presentLvl"))) {
                links.add("upStream", merchant(c, e.getAsJsonObject()));
                break;
            }
        }
        links.add("thisStream", merchant(c, self));
        JsonArray floors = new JsonArray();
        Set<String> parents = new HashSet<>();
        parents.add(str(self, "channelId"));
        while (true) {
            JsonArray floor = new JsonArray();
            Set<String> next = new HashSet<>();
            for (JsonObject ch : downs(c)) {
                if (parents.contains(str(ch, "upChannelId"))) {
                    floor.add(merchant(c, ch));
                    next.add(str(ch, "channelId"));
                }
            }
            if (floor.size() == 0) {
                break;
            }
            floors.add(floor);
            parents = next;
        }
        links.add("downStreams", floors);
        return links;
    }

    /** [MerchantInfo] of the customer (all customers when custId is empty) matching every filled field. */
    static Object findChannel(Call call) {
        String custId = call.str("custId");
        String[][] filters = {{"channelName", call.str("channelName")}, {"uniform", call.str("uniform")},
                {"address", call.str("address")}};
        JsonArray result = new JsonArray();
        for (JsonObject c : customers(call)) {
            if (custId != null && !custId.isEmpty() && !custId.equals(str(c, "custId"))) {
                continue;
            }
            for (JsonElement e : c.getAsJsonArray("channelList")) {
                JsonObject ch = e.getAsJsonObject();
                boolean match = true;
                for (String[] f : filters) {
                    if (f[1] != null && !f[1].isEmpty() && !lower(str(ch, f[0])).contains(lower(f[1].trim()))) {
                        match = false;
                    }
                }
                if (match) {
                    result.add(merchant(c, ch));
                }
            }
        }
        return result;
    }

    /** Stores each row of "data" (MerchantDetail JSON) as a downstream channel of its customer's own channel. */
    static Object addChannel(Call call) {
        JsonArray rows = call.list("data");
        if (rows.size() == 0) {
            throw new StubServer.Fail("E01", call.data.text("missing") + " data");
        }
        List<JsonObject[]> added = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject c = customer(call, str(row, "custId"));
            required(call, row);
            if (str(row, "name") == null || str(row, "name").trim().isEmpty()) {
                throw new StubServer.Fail("E01", call.data.text("missing") + " name");
            }
            if (findByUniform(c, str(row, "uniform")) != null) {
                throw new StubServer.Fail("E21", message(call, "duplicateUniform") + " " + str(row, "uniform"));
            }
            JsonObject self = c.getAsJsonObject("self");
            JsonObject ch = new JsonObject();
            ch.addProperty("channelId", "CH" + call.data.nextId());
            for (String k : new String[] {"channelName", "uniform", "email", "address", "country", "area_01",
                    "area_02", "area_03", "name"}) {
                ch.add(k, row.has(k) ? row.get(k) : JsonNull.INSTANCE);
            }
            ch.add("brand", self.get("brand"));
            ch.addProperty("presentLvl", "down");
            ch.add("upChannelName", self.get("channelName"));
            ch.add("upChannelId", self.get("channelId"));
            ch.addProperty("deletable", true);
            added.add(new JsonObject[] {c, ch});
        }
        JsonArray result = new JsonArray();
        for (JsonObject[] a : added) {
            a[0].getAsJsonArray("channelList").add(a[1]);
            result.add(merchant(a[0], a[1]));
        }
        return result;
    }

    /** Applies "updateChannelData" (MerchantInfo JSON) to the stored downstream channel with its channelId. */
    static Object updateChannel(Call call) {
        JsonElement data = call.params.get("updateChannelData");
        if (data == null || !data.isJsonObject()) {
            throw new StubServer.Fail("E01", call.data.text("missing") + " updateChannelData");
        }
        JsonObject edit = data.getAsJsonObject();
        required(call, edit);
        String id = str(edit, "channelId");
        for (JsonObject c : customers(call)) {
            for (JsonObject ch : downs(c)) {
                if (ch.get("channelId").getAsString().equals(id)) {
                    JsonObject other = findByUniform(c, str(edit, "uniform"));
                    if (other != null && other != ch) {
                        throw new StubServer.Fail("E21", message(call, "duplicateUniform") + " " + str(edit, "uniform"));
                    }
                    for (String k : EDITABLE) {
                        ch.add(k, edit.has(k) ? edit.get(k) : JsonNull.INSTANCE);
                    }
                    for (JsonObject child : downs(c)) {
                        if (id.equals(str(child, "upChannelId"))) {
                            child.add("upChannelName", ch.get("channelName"));
                        }
                    }
                    return merchant(c, ch);
                }
            }
        }
        throw new StubServer.Fail("E22", message(call, "noChannel") + " " + id);
    }

    /** Removes a deletable downstream channel (one with no channels below it) of the customer. */
    static Object deleteChannel(Call call) {
        JsonObject c = customer(call, call.need("custId"));
        String id = call.need("channelId");
        JsonArray list = c.getAsJsonArray("channelList");
        for (int i = 0; i < list.size(); i++) {
            JsonObject ch = list.get(i).getAsJsonObject();
            if (id.equals(str(ch, "channelId")) && "down".equals(str(ch, "presentLvl"))) {
                if (!deletable(c, ch)) {
                    boolean flagged = !ch.has("deletable") || !ch.get("deletable").getAsBoolean();
                    throw new StubServer.Fail("E23", message(call, flagged ? "notDeletable" : "hasDownstream"));
                }
                list.remove(i);
                return null;
            }
        }
        throw new StubServer.Fail("E22", message(call, "noChannel") + " " + id);
    }

    static List<JsonObject> customers(Call call) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : call.data.list("customers")) {
            if (call.account().equals(str(e.getAsJsonObject(), "owner"))) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    static JsonObject customer(Call call, String custId) {
        for (JsonObject c : customers(call)) {
            if (str(c, "custId").equals(custId)) {
                return c;
            }
        }
        throw new StubServer.Fail("E20", message(call, "noCustomer") + " " + custId);
    }

    static List<JsonObject> downs(JsonObject customer) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : customer.getAsJsonArray("channelList")) {
            if ("down".equals(str(e.getAsJsonObject(), "presentLvl"))) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    static JsonObject findByUniform(JsonObject customer, String uniform) {
        for (JsonElement e : customer.getAsJsonArray("channelList")) {
            if (uniform.trim().equalsIgnoreCase(lower(str(e.getAsJsonObject(), "uniform")).trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A stored channel may be deleted when it is flagged so and no channel lies below it. */
    static boolean deletable(JsonObject customer, JsonObject ch) {
        if (!ch.has("deletable") || !ch.get("deletable").getAsBoolean()) {
            return false;
        }
        for (JsonObject d : downs(customer)) {
            if (str(ch, "channelId").equals(str(d, "upChannelId"))) {
                return false;
            }
        }
        return true;
    }

    /** A copy of a stored channel with just the MerchantInfo keys, deletable computed. */
    static JsonObject merchant(JsonObject customer, JsonObject ch) {
        JsonObject o = new JsonObject();
        for (String k : KEYS) {
            o.add(k, ch.has(k) ? ch.get(k) : JsonNull.INSTANCE);
        }
        o.addProperty("deletable", deletable(customer, ch));
        return o;
    }

    static void required(Call call, JsonObject row) {
        for (String k : REQUIRED) {
            String v = str(row, k);
            if (v == null || v.trim().isEmpty()) {
                throw new StubServer.Fail("E01", call.data.text("missing") + " " + k);
            }
        }
    }

    static String message(Call call, String key) {
        JsonObject messages = call.data.object("channelMessages");
        return messages.has(key) ? messages.get(key).getAsString() : key;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
