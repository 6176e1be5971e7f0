// Part of the API server stand-in (see StubServer): the in-memory data, seeded from every JSON file in the data
// folder (each file adds its top-level keys), and changed by the calls; beside it the images the calls uploaded.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Data {
    public static final String DEFAULT_DIR = "stubs/server/data";

    public final JsonObject root = new JsonObject();
    /** Session token -> account (email). */
    public final Map<String, String> sessions = new HashMap<>();
    /** Uploaded images (JPEG bytes) by id, served at <base>image/<id>. */
    public final Map<String, byte[]> images = new HashMap<>();
    private long lastId = 1000;

    public static Data load(String dir) throws IOException {
        Data data = new Data();
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("No data folder " + new File(dir).getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    data.root.add(e.getKey(), e.getValue());
                }
            }
        }
        return data;
    }

    /** The array under a top-level key, created empty when absent. */
    public JsonArray list(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    /** The object under a top-level key, created empty when absent. */
    public JsonObject object(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonObject());
        }
        return root.getAsJsonObject(key);
    }

    /** The first object of a list whose field equals the value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A server message from data "messages" (the key itself when absent). */
    public String text(String key) {
        JsonObject messages = object("messages");
        return messages.has(key) ? messages.get(key).getAsString() : key;
    }

    public JsonObject user(String email) {
        return email == null ? null : find("users", "email", email);
    }

    public JsonObject userByToken(String token) {
        return token == null ? null : user(sessions.get(token));
    }

    /** Opens a session for the account and returns its new token. */
    public String signIn(String email) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        return token;
    }

    /** A new id, unique in this server's life. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }
}
