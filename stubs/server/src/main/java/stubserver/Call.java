// Part of the API server stand-in (see StubServer): one call's parameters and its signed-in user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

public class Call {
    public final StubServer server;
    public final Data data;
    public final String action;
    public final JsonObject params;
    /** The signed-in user's record in data "users", or null. */
    public final JsonObject user;

    Call(StubServer server, String action, JsonObject params) {
        this.server = server;
        this.data = server.data;
        this.action = action;
        this.params = params;
        this.user = data.userByToken(str("token"));
    }

    /** A text parameter, or null when absent. */
    public String str(String name) {
        JsonElement e = params.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A text parameter that must be present and not empty, else the call fails with message key "missing". */
    public String need(String name) {
        String value = str(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.Fail("E01", data.text("missing") + " " + name);
        }
        return value;
    }

    /** A list parameter (empty when absent). */
    public JsonArray list(String name) {
        JsonElement e = params.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Keeps an uploaded image (Base64 of a JPEG, as the app sends it) and returns its address on this server. */
    public String image(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw new StubServer.Fail("E01", data.text("badImage"));
        }
        String id = data.nextId();
        data.images.put(id, bytes);
        return server.base() + "image/" + id;
    }

    /** The signed-in user's email (the account). */
    public String account() {
        return user.get("email").getAsString();
    }

    /** The signed-in user's account type (STO, CUST, AUDIT, I_AUDIT, O_AUDIT, MEM). */
    public String accountType() {
        return user.get("accountType").getAsString();
    }
}
