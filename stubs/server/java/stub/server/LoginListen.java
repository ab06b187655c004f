/*
 * Stand-in backend (see StubServer): the login-listen socket. The app opens it with its token after a login;
 * when the same account logs in elsewhere, the token is superseded and its sockets get a 4057 frame.
 */
package stub.server;

import com.google.gson.JsonObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LoginListen extends WebSocketServer {
    private final Store store;
    private final Map<WebSocket, String> tokens = new ConcurrentHashMap<>();

    LoginListen(Store store, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        store.onSuperseded = token -> tokens.forEach((socket, t) -> {
            if (t.equals(token))
                socket.send(frame());
        });
    }

    private static String frame() {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", 4057);
        frame.addProperty("title", "下线通知");
        frame.addProperty("message", "您的账号已在其他设备登录");
        return frame.toString();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        int i = resource.indexOf("token=");
        String token = i < 0 ? "" : resource.substring(i + 6);
        tokens.put(socket, token);
        synchronized (store) {
            if (store.superseded.containsKey(token))
                socket.send(frame());
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        tokens.remove(socket);
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
    }

    @Override
    public void onStart() {
    }
}
