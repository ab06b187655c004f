/*
 * Stand-in backend state (see StubServer): the seed from stubs/server/seed/ plus what the app writes,
 * all in memory. Every handler runs with this object locked.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    final File dir;
    final JsonObject seed;
    /** token → userUuid of the live tokens; superseded tokens → userUuid. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> superseded = new HashMap<>();
    /**
     * Writes the app makes that no read of the app returns (usage records, hotline hits, daily activity, ...),
     * by name; GET /_stub/<name> shows one to tests and to a person at the start command.
     */
    final Map<String, List<JsonObject>> logs = new HashMap<>();

    /** Files the app uploaded, by name, served under /CommonData/files/. */
    final Map<String, byte[]> uploads = new HashMap<>();

    /** @return the address the file is served at */
    public String upload(String name, byte[] data) {
        uploads.put(name, data);
        return "https://content-api.example/CommonData/files/" + name;
    }

    public List<JsonObject> log(String name) {
        return logs.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Every file in the seed folder; lists of the same name are joined. */
    public Store(File seedDir) throws IOException {
        dir = seedDir.getParentFile();
        seed = new JsonObject();
        File[] files = seedDir.listFiles((d, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet())
                if (e.getValue().isJsonArray())
                    list(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
    }

    public JsonArray list(String name) {
        if (!seed.has(name))
            seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array)
            out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value))
                return e.getAsJsonObject();
        }
        return null;
    }

    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Told of each superseded token (the login-listen socket). */
    java.util.function.Consumer<String> onSuperseded = token -> { };

    /** A new token for the user; the user's older tokens are superseded (4057). */
    public String issueToken(String userUuid) {
        tokens.entrySet().removeIf(t -> {
            if (t.getValue().equals(userUuid)) {
                superseded.put(t.getKey(), userUuid);
                onSuperseded.accept(t.getKey());
                return true;
            }
            return false;
        });
        String token = uuid();
        tokens.put(token, userUuid);
        return token;
    }

    public JsonObject userByToken(String token) throws StubServer.ApiError {
        if (token != null && superseded.containsKey(token))
            throw new StubServer.ApiError(4057, "您的账号已在其他设备登录");
        String userUuid = token == null ? null : tokens.get(token);
        JsonObject user = userUuid == null ? null : find("users", "userUuid", userUuid);
        if (user == null)
            throw new StubServer.ApiError(1003, "登录已失效，请重新登录");
        return user;
    }
}
