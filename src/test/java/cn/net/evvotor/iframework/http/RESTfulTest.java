/*
 * Robolectric checks on two RESTful behaviours, run against the stub backend started once for the
 * class. One test checks that after handleSSLHandshake an HTTPS certificate still has to match the
 * requested host. The other checks that a WebSocket that cannot connect reports the failure to its
 * listener's onError.
 */
package cn.net.evvotor.iframework.http;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import cn.net.evvotor.bcapp.StubBackend;
import okhttp3.WebSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RESTfulTest {

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /** After handleSSLHandshake a certificate is still checked against the host it was asked for. */
    @Test
    public void sslHandshakeKeepsTheChecks() throws Exception {
        // Called before both connections, so each of them runs under whatever handling it
        // installs.
        RESTful.handleSSLHandshake();
        HttpsURLConnection named = (HttpsURLConnection) new URL("https://content-api.example/_stub/sms").openConnection();
        // The host is one the server's certificate names, so the request succeeds with 200.
        assertEquals(200, named.getResponseCode());
        // the server's certificate names its hosts, not this address
        HttpsURLConnection other = (HttpsURLConnection) new URL("https://127.0.0.1/_stub/sms").openConnection();
        // Reaching the same server by a bare address must fail the host check, which surfaces as
        // an IOException from getResponseCode.
        assertThrows(IOException.class, other::getResponseCode);
    }

    /** A socket that cannot connect tells its listener. */
    @Test
    public void socketFailureReachesTheListener() throws Exception {
        // The latch opens on the first onError call; the other callbacks are left empty because
        // only the failure matters.
        CountDownLatch error = new CountDownLatch(1);
        // Port 1 is chosen so the connect fails rather than reaching the server.
        RESTful.Url("wss://user-api.example:1/").connect(new IWebSocketData<String>() {
            @Override
            public void onConnected(WebSocket webSocket) {
            }

            @Override
            public void onData(String data) {
            }

            @Override
            public void onError(int code, String message) {
                error.countDown();
            }

            @Override
            public void onDisconnect() {
            }
        });
        // await returns false if ten seconds pass without an error, which fails the test.
        assertTrue(error.await(10, TimeUnit.SECONDS));
    }
}
