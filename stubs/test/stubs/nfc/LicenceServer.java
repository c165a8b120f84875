// Stand-in for the NFC SDK's licence server: a local HTTP server (127.0.0.1, port picked at start) that refuses every registration.
package stubs.nfc;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LicenceServer extends stubs.LocalHttpServer {
    private static LicenceServer instance;
    /** The device ids of the registrations received, in order. */
    public final List<String> devices = new ArrayList<>();

    private LicenceServer() throws IOException {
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
            send(exchange, 403, "text/plain", "Device " + device + " is not licensed");
        });
        server.start();
    }

    public static synchronized LicenceServer get() throws IOException {
        return instance == null ? instance = new LicenceServer() : instance;
    }

    public String url() {
        return origin() + "/register";
    }
}
