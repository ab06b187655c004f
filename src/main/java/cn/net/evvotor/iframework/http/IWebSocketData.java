/*
 * Callbacks for a WebSocket's lifecycle, delivering each message already parsed as type T.
 */
package cn.net.evvotor.iframework.http;

import okhttp3.WebSocket;

public interface IWebSocketData<T> {
    void onConnected(WebSocket webSocket);

    void onData(T data);

    void onError(int code, String message);

    void onDisconnect();
}
