// Stand-in for the fuel price web API (station list and details): a local HTTP server on 127.0.0.1 (port picked at start) answering from the station data file it is given.
package stubs.fuel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data file is a JSON array of stations: id, name, brand, street, houseNumber, postCode, place,
 * lat, lng, e5, e10, diesel, wholeDay and openingTimes [{text ("Mo-Fr", "Sa, So", "täglich"),
 * start, end ("HH:mm:ss")}].
 * GET /json/list.php?lat=&lng=&rad=(km)&sort=dist|price&type=e5|e10|diesel|all&apikey= lists the
 * stations within rad of the position with dist (km), isOpen (from the opening times at the
 * clock's time) and, for type all, e5/e10/diesel, else price of that type; sorted by dist, or by
 * price for one type and sort=price. GET /json/detail.php?id=&apikey= gives one station with isOpen.
 * Answers start with the license and data keys; a wrong key, a missing or bad parameter or an
 * unknown id gives {"ok":false,"status":"error","message":..} with 400.
 */
public class FuelPriceServer extends stubs.LocalHttpServer {

    private static final String HEAD = "{\"license\":\"CC BY 4.0 -  http:\\/\\/creativecommons.tankerkoenig.de\",\"data\":\"MTS-K\",";
    private static final List<String> DAYS = Arrays.asList("mo", "di", "mi", "do", "fr", "sa", "so");
    private final JsonArray stations;
    private final String apiKey;
    private final Clock clock;

    public FuelPriceServer(File stationFile, String apiKey, Clock clock) throws IOException {
        stations = JsonParser.parseString(new String(Files.readAllBytes(stationFile.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        this.apiKey = apiKey;
        this.clock = clock;
        server.createContext("/json/list.php", exchange -> answer(exchange, true));
        server.createContext("/json/detail.php", exchange -> answer(exchange, false));
        server.start();
    }

    public String url() {
        return origin();
    }

    private void answer(HttpExchange exchange, boolean list) throws IOException {
        Map<String, String> query = query(exchange);
        String body;
        try {
            if (!apiKey.equals(query.get("apikey"))) throw new IllegalArgumentException("apikey invalid");
            body = list ? HEAD + "\"stations\":" + list(query) + "}" : HEAD + "\"station\":" + detail(query.get("id")) + "}";
        } catch (IllegalArgumentException | NullPointerException e) {
            JsonObject error = new JsonObject();
            error.addProperty("ok", false);
            error.addProperty("status", "error");
            error.addProperty("message", e instanceof NullPointerException ? "parameter missing" : e.getMessage());
            body = error.toString();
        }
        send(exchange, body.startsWith(HEAD) ? 200 : 400, "application/json; charset=utf-8", body);
    }

    private JsonArray list(Map<String, String> query) {
        double lat = Double.parseDouble(query.get("lat")), lng = Double.parseDouble(query.get("lng"));
        double rad = Double.parseDouble(query.get("rad"));
        String type = query.getOrDefault("type", "all");
        if (!type.equals("all") && !Arrays.asList("e5", "e10", "diesel").contains(type)) throw new IllegalArgumentException("type invalid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : stations) {
            JsonObject s = element.getAsJsonObject();
            double dist = distanceKm(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            if (dist > rad) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[] {"id", "name", "brand", "street", "houseNumber", "postCode", "place", "lat", "lng"}) row.add(key, s.get(key));
            row.addProperty("dist", Math.round(dist * 10) / 10.0);
            if (type.equals("all")) {
                for (String key : new String[] {"e5", "e10", "diesel"}) row.add(key, s.get(key));
            } else {
                row.add("price", s.get(type));
            }
            row.addProperty("isOpen", isOpen(s));
            found.add(row);
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(r -> r.get("dist").getAsDouble());
        if (!type.equals("all") && "price".equals(query.get("sort"))) {
            order = Comparator.comparingDouble(r -> r.get("price") == null || r.get("price").isJsonNull() ? Double.MAX_VALUE : r.get("price").getAsDouble());
        }
        found.sort(order);
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    private JsonObject detail(String id) {
        for (JsonElement element : stations) {
            JsonObject s = element.getAsJsonObject();
            if (s.get("id").getAsString().equals(id)) {
                JsonObject station = s.deepCopy();
                station.addProperty("isOpen", isOpen(s));
                return station;
            }
        }
        throw new IllegalArgumentException("id unknown");
    }

    /** Open all day, or now within an opening time whose days hold today (an end before the start runs past midnight). */
    private boolean isOpen(JsonObject s) {
        if (s.has("wholeDay") && s.get("wholeDay").getAsBoolean()) return true;
        ZonedDateTime now = ZonedDateTime.now(clock);
        LocalTime time = now.toLocalTime();
        for (JsonElement element : s.has("openingTimes") ? s.getAsJsonArray("openingTimes") : new JsonArray()) {
            JsonObject o = element.getAsJsonObject();
            if (!days(o.get("text").getAsString())[now.getDayOfWeek().getValue() - 1]) continue;
            LocalTime start = LocalTime.parse(o.get("start").getAsString().replace("24:00", "00:00"));
            LocalTime end = LocalTime.parse(o.get("end").getAsString().replace("24:00", "00:00"));
            if (start.isBefore(end) ? !time.isBefore(start) && time.isBefore(end) : !time.isBefore(start) || time.isBefore(end)) return true;
        }
        return false;
    }

    private static boolean[] days(String text) {
        boolean[] days = new boolean[7];
        for (String part : text.toLowerCase(Locale.GERMAN).split("[,\\s]+")) {
            if (part.startsWith("täglich")) Arrays.fill(days, true);
            String[] range = part.split("-");
            int from = DAYS.indexOf(range[0]), to = DAYS.indexOf(range[range.length - 1]);
            for (int d = from; from >= 0 && to >= 0; d = (d + 1) % 7) {
                days[d] = true;
                if (d == to) break;
            }
        }
        return days;
    }
}
