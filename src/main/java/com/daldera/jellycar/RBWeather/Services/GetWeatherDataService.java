package com.daldera.jellycar.RBWeather.Services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBWeather.Services.ViewModel.WeatherItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * @class GetWeatherDataService
 * @brief Fetches the weather of a city or of the current position from the weather server and
 * replies with a local WEATHER_DATA_SERVICE_NOTIFICATION: the hourly items first, then three daily
 * ones; the first item carries city, sunrise and sunset. An empty list means no data.
 */
public class GetWeatherDataService extends IntentService {

    public static final String ACTION_GET_WEATHER_BY_CITY = "rb.gui.rbgui.RBWeather.GetWeatherDataService.GET_WEATHER_BY_CITY";
    public static final String ACTION_GET_WEATHER_BY_LOCATION = "rb.gui.rbgui.RBWeather.GetWeatherDataService.GET_WEATHER_BY_LOCATION";

    public GetWeatherDataService() {
        super("GetWeatherDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppSettings.getInstance().init(getApplicationContext());
        String query;
        if (ACTION_GET_WEATHER_BY_CITY.equals(intent.getAction())) {
            query = "city=" + Uri.encode(intent.getStringExtra("WEATHER_CITY"));
        } else if (intent.hasExtra("LOCATION_METADATA")) {
            Location location = intent.getParcelableExtra("LOCATION_METADATA");
            if (location == null) {
                reply(new ArrayList<WeatherItem>());
                return;
            }
            query = "lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
        } else {
            // The position comes with the GPS service's reply, which starts this service again.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(new PositionReceiver(),
                    new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
            startService(new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION").setPackage(getPackageName()));
            return;
        }
        ArrayList<WeatherItem> items = new ArrayList<WeatherItem>();
        try {
            items = parse(new JSONObject(get(AppSettings.getWeatherServerUrl() + "/forecast?" + query)));
        } catch (IOException | JSONException e) {
            Log.d("GetWeatherDataService", "No weather data: " + e);
        }
        reply(items);
    }

    private void reply(ArrayList<WeatherItem> items) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                new Intent("WEATHER_DATA_SERVICE_NOTIFICATION").putParcelableArrayListExtra("WEATHER_RESULT", items));
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Saves the sun times for the day/night switch and the current weather, then builds the items.
     */
    private static ArrayList<WeatherItem> parse(JSONObject forecast) throws JSONException {
        long sunrise = forecast.getLong("sunrise") * 1000L, sunset = forecast.getLong("sunset") * 1000L;
        if (AppSettings.isDaynightSwitchOn()) AppSettings.saveSunTimes(sunrise, sunset);
        AppSettings.saveWeatherMain(forecast.getString("main"));
        ArrayList<WeatherItem> items = new ArrayList<WeatherItem>();
        add(items, forecast.getJSONArray("hourly"), "EEE HH:mm");
        add(items, forecast.getJSONArray("daily"), "EEE dd.MM.");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (items.isEmpty()) return items;
        items.get(0).setCity(forecast.getString("city"));
        items.get(0).setSunrise(time.format(new Date(sunrise)));
        items.get(0).setSunset(time.format(new Date(sunset)));
        return items;
    }

    private static void add(ArrayList<WeatherItem> items, JSONArray entries, String datePattern) throws JSONException {
        SimpleDateFormat date = new SimpleDateFormat(datePattern, Locale.getDefault());
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            WeatherItem item = new WeatherItem();
            item.setDate(date.format(new Date(entry.getLong("dt") * 1000L)));
            item.setTemperature(String.format(Locale.US, "%.1f °C", entry.getDouble("temp")));
            item.setTemperatureMax(String.format(Locale.US, "max %.1f °C", entry.getDouble("temp_max")));
            item.setTemperatureMin(String.format(Locale.US, "min %.1f °C", entry.getDouble("temp_min")));
            item.setPressure(entry.getInt("pressure") + " hPa");
            item.setHumidity(entry.getInt("humidity") + " %");
            item.setWindSpeed(String.format(Locale.US, "%.1f m/s", entry.getDouble("wind_speed")));
            item.setWindDirection(entry.getInt("wind_deg") + "°");
            items.add(item);
        }
    }

    /**
     * Takes the GPS service's location reply once and asks this service for its weather.
     */
    static class PositionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.hasExtra("LOCATION_METADATA")) return;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            context.startService(new Intent(ACTION_GET_WEATHER_BY_LOCATION).setPackage(context.getPackageName())
                    .putExtra("LOCATION_METADATA", (Location) intent.getParcelableExtra("LOCATION_METADATA")));
        }
    }
}
