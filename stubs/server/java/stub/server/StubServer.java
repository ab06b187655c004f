/*
 * Stand-in for the app's backend, which can't be had here: a small HTTPS server that does the real work
 * in memory, seeded at start from the files in stubs/server/seed. It answers on 127.0.0.1:443 for the names in
 * stubs/hosts with the certificate in stubs/server/keystore.p12, with the app's envelope {code, message, data}.
 * Start it alone with:  java -cp <test class path> stub.server.StubServer <stubs folder>
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** A business outcome other than success: answered with HTTP 200 and this code in the envelope. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** @return the envelope's data */
        Object handle(Call call) throws ApiError, IOException;
    }

    /** One request: its query, body and the user its token names. */
    public class Call {
        public final String method, path, host, body;
        public final byte[] raw;
        public final Map<String, String> query = new HashMap<>();
        final HttpExchange exchange;
        String contentType = "text/html; charset=utf-8";
        int status = 200;

        Call(HttpExchange exchange, byte[] raw) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            String h = exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null)
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0)
                        query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
        }

        public JsonObject json() throws ApiError {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求格式错误");
            }
        }

        /** The content of the first file part of a multipart/form-data body. */
        public byte[] filePart() throws ApiError {
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            String latin = new String(raw, StandardCharsets.ISO_8859_1);
            int part = latin.indexOf("filename=");
            int start = part < 0 ? -1 : latin.indexOf("\r\n\r\n", part);
            if (b < 0 || start < 0)
                throw new ApiError(400, "没有文件");
            int end = latin.indexOf("\r\n--" + type.substring(b + 9).replace("\"", ""), start + 4);
            return java.util.Arrays.copyOfRange(raw, start + 4, end < 0 ? raw.length : end);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String token() {
            String t = header("Authorization");
            if (t != null && t.startsWith("Bearer "))
                t = t.substring(7);
            return t == null || t.isEmpty() ? null : t;
        }

        /** The logged-in user; a missing or unknown token answers 1003, a superseded one 4057. */
        public JsonObject user() throws ApiError {
            return store.userByToken(token());
        }

        /** The user when the token is good, else null: public reads treat the caller as anonymous. */
        public JsonObject userOrNull() {
            try {
                return token() == null ? null : user();
            } catch (ApiError e) {
                return null;
            }
        }

        public int intQuery(String name, int def) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> rawRoutes = new HashMap<>();
    private final Map<String, Handler> hostRoutes = new HashMap<>();
    private final Gson gson = new Gson();

    public StubServer(Store store) {
        this.store = store;
        ContentApi.register(this);
        AccountApi.register(this);
        HouseApi.register(this);
        CarApi.register(this);
        ActivityApi.register(this);
        InfoApi.register(this);
        AttendanceApi.register(this);
        RepairApi.register(this);
        VersionApi.register(this);
        DoorApi.register(this);
        WeChatApi.register(this);
        raw("GET", "/_stub/*", c -> {
            c.contentType = "application/json; charset=utf-8";
            return gson.toJson(store.log(c.path.substring("/_stub/".length())));
        });
    }

    /** An API call answered in the envelope. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /**
     * A call answered with the handler's String or byte[] as it is (pages, files, plain text); a path ending
     * in "*" takes every path it starts, a null answer is a 404.
     */
    public void raw(String method, String path, Handler handler) {
        rawRoutes.put(method + " " + path, handler);
    }

    /** Every call to a host (its own names, e.g. the image store's bucket) answered as raw calls are. */
    public void host(String host, Handler handler) {
        hostRoutes.put(host, handler);
    }

    private Handler rawHandler(Call call) {
        if (hostRoutes.containsKey(call.host))
            return hostRoutes.get(call.host);
        String key = call.method + " " + call.path;
        if (rawRoutes.containsKey(key))
            return rawRoutes.get(key);
        for (Map.Entry<String, Handler> e : rawRoutes.entrySet())
            if (e.getKey().endsWith("*") && key.startsWith(e.getKey().substring(0, e.getKey().length() - 1)))
                return e.getValue();
        return null;
    }

    /** Items pageIndex (1-based) of pageSize; [] past the end. */
    public static <T> List<T> page(List<T> items, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (pageSize <= 0 || from >= items.size())
            return new ArrayList<>();
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, readAll(exchange.getRequestBody()));
        Handler handler = hostRoutes.containsKey(call.host) ? null : routes.get(call.method + " " + call.path);
        Handler rawHandler = handler != null ? null : rawHandler(call);
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (rawHandler != null) {
                Object result;
                synchronized (store) {
                    result = rawHandler.handle(call);
                }
                if (result == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    out = result instanceof byte[] ? (byte[]) result : result.toString().getBytes(StandardCharsets.UTF_8);
                    type = call.contentType;
                    status = call.status;
                }
            } else {
                JsonObject envelope = new JsonObject();
                if (handler == null) {
                    envelope.addProperty("code", 404);
                    envelope.addProperty("message", "接口不存在");
                } else {
                    try {
                        Object data;
                        synchronized (store) {
                            data = handler.handle(call);
                        }
                        envelope.addProperty("code", 200);
                        envelope.addProperty("message", "ok");
                        envelope.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
                    } catch (ApiError e) {
                        envelope.addProperty("code", e.code);
                        envelope.addProperty("message", e.getMessage());
                    }
                }
                out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError | RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        File stubs = new File(args.length > 0 ? args[0] : "stubs");
        int port = Integer.getInteger("stub.port", 443);
        StubServer server = new StubServer(new Store(new File(stubs, "server/seed")));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(stubs, "server/keystore.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> {
            try {
                server.serve(exchange);
            } finally {
                exchange.close();
            }
        });
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        LoginListen listen = new LoginListen(server.store, Integer.getInteger("stub.listenPort", 8443));
        listen.setWebSocketFactory(new org.java_websocket.server.DefaultSSLWebSocketServerFactory(ssl));
        listen.start();
        System.out.println("stand-in server listening on 127.0.0.1:" + port + " (login listen on " + listen.getPort() + ")");
    }
}
