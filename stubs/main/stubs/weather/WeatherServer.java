// Stand-in for the weather web API: a local HTTP server on 127.0.0.1 (port picked at start) computing forecasts from the city weather it is given.
package stubs.weather;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /forecast?city=NAME or ?lat=..&lon=.. answers for the named city or the one nearest the
 * position: {city, country, lat, lon, sunrise, sunset (epoch s, from the sun's path on that day),
 * main, hourly: 8 entries 3 h apart from the current hour, daily: the next 3 days}. Each entry has
 * dt, temp, temp_min, temp_max (a daily swing around the city's mean, warmest at 15:00 local sun
 * time), pressure, humidity, wind_speed, wind_deg. An unknown city gives 404.
 */
public class WeatherServer extends stubs.LocalHttpServer {

    static class City {
        String name, country, main;
        double lat, lon, meanTemp, swing, windSpeed;
        int pressure, humidity, windDeg;
    }

    private final List<City> cities = new CopyOnWriteArrayList<>();
    public WeatherServer() throws IOException {
        server.createContext("/forecast", this::answer);
        server.start();
    }

    public String url() {
        return origin();
    }

    public WeatherServer addCity(String name, String country, double lat, double lon, String main, double meanTemp,
                                 double swing, int pressure, int humidity, double windSpeed, int windDeg) {
        City c = new City();
        c.name = name; c.country = country; c.lat = lat; c.lon = lon; c.main = main; c.meanTemp = meanTemp;
        c.swing = swing; c.pressure = pressure; c.humidity = humidity; c.windSpeed = windSpeed; c.windDeg = windDeg;
        cities.add(c);
        return this;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        City city = null;
        if (query.containsKey("city")) {
            for (City c : cities) if (c.name.equalsIgnoreCase(query.get("city").trim())) city = c;
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
            for (City c : cities) if (city == null || distance(c, lat, lon) < distance(city, lat, lon)) city = c;
        }
        send(exchange, city == null ? 404 : 200, "application/json",
                city == null ? "{\"error\":\"city not found\"}" : forecast(city, System.currentTimeMillis() / 1000L));
    }

    private static double distance(City c, double lat, double lon) {
        return distanceKm(lat, lon, c.lat, c.lon);
    }

    private static String forecast(City c, long now) {
        long midnight = now - now % 86400;
        int day = java.time.LocalDate.ofEpochDay(midnight / 86400).getDayOfYear();
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (day + 10) / 365));
        double cosHour = -Math.tan(Math.toRadians(c.lat)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour)))) / 15;
        double noon = 12 - c.lon / 15;
        StringBuilder json = new StringBuilder(String.format(Locale.US,
                "{\"city\":\"%s\",\"country\":\"%s\",\"lat\":%.4f,\"lon\":%.4f,\"sunrise\":%d,\"sunset\":%d,\"main\":\"%s\",\"hourly\":[",
                c.name, c.country, c.lat, c.lon, midnight + (long) ((noon - halfDay) * 3600), midnight + (long) ((noon + halfDay) * 3600), c.main));
        long hour = now - now % 3600;
        for (int i = 0; i < 8; i++) {
            long dt = hour + i * 3 * 3600L;
            double a = temperature(c, dt), b = temperature(c, dt + 3 * 3600);
            entry(json.append(i > 0 ? "," : ""), c, dt, a, Math.min(a, b), Math.max(a, b));
        }
        json.append("],\"daily\":[");
        for (int i = 1; i <= 3; i++) {
            entry(json.append(i > 1 ? "," : ""), c, midnight + i * 86400L + (long) (noon * 3600), c.meanTemp,
                    c.meanTemp - c.swing / 2, c.meanTemp + c.swing / 2);
        }
        return json.append("]}").toString();
    }

    private static double temperature(City c, long dt) {
        double sunHour = (dt % 86400) / 3600.0 + c.lon / 15;
        return c.meanTemp + c.swing / 2 * Math.sin(2 * Math.PI * (sunHour - 9) / 24);
    }

    private static void entry(StringBuilder json, City c, long dt, double temp, double min, double max) {
        json.append(String.format(Locale.US,
                "{\"dt\":%d,\"temp\":%.1f,\"temp_min\":%.1f,\"temp_max\":%.1f,\"pressure\":%d,\"humidity\":%d,\"wind_speed\":%.1f,\"wind_deg\":%d}",
                dt, temp, min, max, c.pressure, c.humidity, c.windSpeed, c.windDeg));
    }
}
