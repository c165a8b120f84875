// Stand-in for the NFC SDK's licence server: a local HTTP server (127.0.0.1, port picked at start) that refuses every registration.
package stubs.nfc;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LicenceServer {
    private static LicenceServer instance;
    private final HttpServer server;
    /** The device ids of the registrations received, in order. */
    public final List<String> devices = new ArrayList<>();

    private LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String device = "";
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("device=")) {
                    device = URLDecoder.decode(field.substring(7), StandardCharsets.UTF_8);
                }
            }
            synchronized (devices) {
                devices.add(device);
            }
            byte[] body = ("Device " + device + " is not licensed").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized LicenceServer get() throws IOException {
        return instance == null ? instance = new LicenceServer() : instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
    }
}
