// Stand-in for the app's API server (no server can be had): a small working server on this machine, plain Java with
// the JDK's HTTP server and Gson. Every action is POST <base><action> with a JSON object body, answered in the
// envelope {"success", "returnCode", "displayMessage", "result"} that app.api.request.ApiResponse reads. Its data
// lives in memory, seeded from the JSON files in stubs/server/data; answers come from that data and from what
// earlier calls stored. Each area's actions are registered by its own *Actions class.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** One action: reads the call, answers with the result (any value Gson can write) or throws Fail. */
    public interface Action {
        Object handle(Call call);
    }

    /** A refused call: the envelope says success false with this return code and message. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A success answer that carries a message for the user beside its result. */
    public static class Reply {
        public final String message;
        public final Object result;

        public Reply(String message, Object result) {
            this.message = message;
            this.result = result;
        }
    }

    /** Return code of a call whose session token is unknown or signed out. */
    public static final String SESSION_EXPIRED = "E03";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Data data;
    public final Map<String, Action> actions = new HashMap<>();
    public final Map<String, Boolean> open = new HashMap<>();
    private HttpServer http;

    public StubServer(Data data) {
        this.data = data;
        CoreActions.register(this);
        AuditActions.register(this);
        ChannelActions.register(this);
        GoodsActions.register(this);
        WarrantyActions.register(this);
        CampaignActions.register(this);
        NoticeActions.register(this);
    }

    /** Registers an action that needs a signed-in session. */
    public void on(String name, Action action) {
        actions.put(name, action);
        open.put(name, false);
    }

    /** Registers an action that is called before sign-in (no session token). */
    public void onOpen(String name, Action action) {
        actions.put(name, action);
        open.put(name, true);
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/apis/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address the app's setting tscp.api.base takes. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/apis/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apis/".length());
        JsonObject answer;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            answer = call(name, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        } catch (RuntimeException e) {
            answer = envelope(false, "E99", String.valueOf(e.getMessage()), null);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(actions.containsKey(name) ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs one action on its parameters and returns the envelope. */
    public synchronized JsonObject call(String name, JsonObject params) {
        Action action = actions.get(name);
        if (action == null) {
            return envelope(false, "E404", "Unknown action " + name, null);
        }
        Call call = new Call(this, name, params);
        try {
            if (!open.get(name) && call.user == null) {
                throw new Fail(SESSION_EXPIRED, data.text("sessionExpired"));
            }
            Object result = action.handle(call);
            if (result instanceof Reply) {
                return envelope(true, "0000", ((Reply) result).message, GSON.toJsonTree(((Reply) result).result));
            }
            return envelope(true, "0000", null, GSON.toJsonTree(result));
        } catch (Fail f) {
            return envelope(false, f.code, f.getMessage(), null);
        }
    }

    private static JsonObject envelope(boolean success, String code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("returnCode", code);
        o.addProperty("displayMessage", message);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    /** java stubserver.StubServer [port] [dataDir]: serves until stopped and prints its base address. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Data data = Data.load(args.length > 1 ? args[1] : Data.DEFAULT_DIR);
        StubServer server = new StubServer(data).start(port);
        System.out.println(server.base());
    }
}
