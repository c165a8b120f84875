// Stand-in for the web radio directory's REST API (v2): a local HTTP server (127.0.0.1, port picked at start) answering from a directory data file.
package stubs.webradio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Routes: v2/categories, v2/countries, v2/countries/{code}/stations (stations whose "country" is
 * the code), v2/category/{id}/stations (stations listing the category id), each with ?token=;
 * a wrong token gets 401. streams/{name} serves the file of that name from the folder "streams"
 * beside the data file. The data file is read on each request: {"categories":[..], "countries":[..],
 * "stations":[..]}; "{server}" in it and in stream files stands for this server's http://host:port.
 */
public final class DirectoryServer extends stubs.LocalHttpServer {
    private final File data;
    private final String token;

    public DirectoryServer(File data, String token) throws IOException {
        this.data = data;
        this.token = token;
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return origin() + "/v2/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (path.length == 2 && path[0].equals("streams")) {
            File file = new File(new File(data.getParentFile(), "streams"), path[1]);
            if (!file.isFile()) send(exchange, 404, "text/plain", new byte[0]);
            else if (path[1].endsWith(".m3u")) send(exchange, 200, "audio/x-mpegurl", read(file));
            else send(exchange, 200, "audio/mpeg", Files.readAllBytes(file.toPath()));
            return;
        }
        if (!("token=" + token).equals(exchange.getRequestURI().getQuery())) {
            send(exchange, 401, "application/json", "{\"error\":\"Invalid token\"}");
            return;
        }
        JsonObject directory = JsonParser.parseString(read(data)).getAsJsonObject();
        JsonElement body = null;
        if (path.length == 2 && path[0].equals("v2") && (path[1].equals("categories") || path[1].equals("countries"))) {
            body = directory.get(path[1]);
        } else if (path.length == 4 && path[0].equals("v2") && path[3].equals("stations")
                && (path[1].equals("countries") || path[1].equals("category"))) {
            JsonArray stations = new JsonArray();
            for (JsonElement station : directory.getAsJsonArray("stations")) {
                JsonObject s = station.getAsJsonObject();
                boolean match = false;
                if (path[1].equals("countries")) {
                    match = s.has("country") && s.get("country").getAsString().equals(path[2]);
                } else if (s.has("categories")) {
                    for (JsonElement category : s.getAsJsonArray("categories")) {
                        match |= category.getAsJsonObject().get("id").getAsString().equals(path[2]);
                    }
                }
                if (match) stations.add(s);
            }
            body = stations;
        }
        String json = body == null ? "{\"error\":\"Not found\"}" : body.toString();
        send(exchange, body == null ? 404 : 200, "application/json", json);
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", origin());
    }
}
