// Stand-in for the app's API server (no server can be had): a small working server on this machine, plain Java with
// the JDK's HTTP server and Gson. Every action is POST <base><action> with a JSON object body, answered in the
// envelope {"success", "returnCode", "displayMessage", "result"} that app.api.request.ApiResponse reads. Its data
// lives in memory, seeded from the JSON files in stubs/server/data; answers come from that data and from what
// earlier calls stored. Each area's actions are registered by its own *Actions class, and so are the web pages the
// app shows in a web view (GET <base>page/<kind>?<query>: plain HTML made from the data at that moment). Uploaded
// images are kept in Data.images and served at <base>image/<id> (image/jpeg).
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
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

    /** One kind of web page: its HTML for the address's query parameters (throws Fail when there is no such page). */
    public interface Page {
        String html(Map<String, String> query);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Data data;
    public final Map<String, Action> actions = new HashMap<>();
    public final Map<String, Boolean> open = new HashMap<>();
    public final Map<String, Page> pages = new HashMap<>();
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

    /** Registers a kind of web page, served at pageAddress(kind, ...). */
    public void page(String kind, Page page) {
        pages.put(kind, page);
    }

    /** The address of a page of this server: its kind and query parameters as name, value pairs. */
    public String pageAddress(String kind, String... query) {
        StringBuilder url = new StringBuilder(base()).append("page/").append(kind);
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(query[i]).append('=')
                    .append(URLEncoder.encode(query[i + 1], StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** A minimal HTML page: the title as heading, then each paragraph (text, escaped). */
    public static String html(String title, String... paragraphs) {
        return html(title, List.of(), paragraphs);
    }

    /** A minimal HTML page: the title as heading, each paragraph (text, escaped), then each image (an address). */
    public static String html(String title, List<String> images, String... paragraphs) {
        StringBuilder out = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String p : paragraphs) {
            out.append("<p>").append(escape(p)).append("</p>");
        }
        for (String src : images) {
            out.append("<p><img src=\"").append(escape(src)).append("\"></p>");
        }
        return out.append("</body></html>").toString();
    }

    public static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
        if (name.startsWith("page/") || name.startsWith("image/")) {
            serveFile(exchange, name);
            return;
        }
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

    /** A page (text/html) or a kept image (image/jpeg); 404 with a plain page when there is none. */
    private synchronized void serveFile(HttpExchange exchange, String name) throws IOException {
        int status = 200;
        byte[] bytes;
        String type = "text/html; charset=utf-8";
        if (name.startsWith("image/") && data.images.containsKey(name.substring("image/".length()))) {
            bytes = data.images.get(name.substring("image/".length()));
            type = "image/jpeg";
        } else {
            Page page = pages.get(name.substring(name.indexOf('/') + 1));
            String html;
            try {
                if (page == null) {
                    throw new Fail("E404", "No such page " + name);
                }
                html = page.html(query(exchange.getRequestURI().getRawQuery()));
            } catch (Fail f) {
                status = 404;
                html = html(f.getMessage());
            }
            bytes = html.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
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
