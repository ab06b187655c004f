package cn.net.evvotor.bcapp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in server (stubs/server) in its own JVM, once per test run, when nothing listens on
 * 127.0.0.1:443, and stops it when the run ends. It never runs inside Robolectric's sandbox: TLS
 * handshakes reset there.
 */
public class StubBackend {
    private static Process process;

    public static synchronized void start() throws Exception {
        if (listening())
            return;
        String stubs = System.getProperty("stubs.dir", "stubs");
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "stub.server.StubServer", stubs)
                .redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "stub-server.log"))
                .start();
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        for (int i = 0; i < 200 && !listening(); i++)
            Thread.sleep(100);
        if (!listening())
            throw new IllegalStateException("the stand-in server did not start");
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What the server keeps under a log name (GET /_stub/name), as JSON text. */
    public static String log(String name) throws IOException {
        try (InputStream in = new URL("https://content-api.example/_stub/" + name).openStream()) {
            return new String(stub.server.StubServer.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
