package com.daldera.jellycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherFragment;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherHistoryFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import stubs.weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private static WeatherServer server;
    private AppHost host;
    private RBGUIAndroidActivity activity;

    @BeforeClass
    public static void serve() throws Exception {
        server = new WeatherServer().addCity("Berlin", "DE", 52.52, 13.405, "Clouds", 4, 6, 1012, 81, 5.2, 240)
                .addCity("Hamburg", "DE", 53.55, 9.99, "Rain", 6, 4, 1005, 90, 8.4, 270);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Starts the app at a position near Berlin and opens the weather screen from the main menu. */
    @Before
    public void openWeather() throws Exception {
        host = new AppHost();
        activity = host.start();
        AppSettings.setWeatherServerUrl(server.url());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(52.5);
        position.setLongitude(13.4);
        shadowOf(locationManager).simulateLocation(position);
        host.openMenuItem("Weather");
    }

    /** The page is loaded first; the map is set up once the page has finished loading. */
    private static String finishPage(WebView map) {
        assertEquals("file:///android_res/raw/weather_map.html", shadowOf(map).getLastLoadedUrl());
        shadowOf(map).getWebViewClient().onPageFinished(map, "file:///android_res/raw/weather_map.html");
        return shadowOf(map).getLastLoadedUrl();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of one grid cell: date, temperature, max, min, pressure, humidity, wind speed and direction. */
    private List<String> cell(int position) {
        GridView grid = (GridView) activity.findViewById(R.id.weaterListView);
        View row = grid.getAdapter().getView(position, null, grid);
        int[] ids = {R.id.weatherdate, R.id.textViewTempC, R.id.textViewMaxTempC, R.id.textViewMinTempC,
                R.id.textViewPressure, R.id.textViewHumidity, R.id.textViewWindspeed, R.id.textViewWindDeg};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        return Arrays.asList(texts);
    }

    private Fragment center() {
        return activity.getFragmentManager().findFragmentById(R.id.center_fragment);
    }

    @Test
    public void forecastForThePositionAndTheToggleShowsThreeDays() {
        assertEquals("Berlin", text(R.id.editText));
        assertEquals(AppSettings.getInstance().getSunTimes()[0].toString("HH:mm"), text(R.id.textViewSunrise));
        assertEquals(AppSettings.getInstance().getSunTimes()[1].toString("HH:mm"), text(R.id.textViewSunset));
        assertEquals("Clouds", AppSettings.getWeatherMain());
        GridView grid = (GridView) activity.findViewById(R.id.weaterListView);
        assertEquals(8, grid.getCount());
        assertEquals(Arrays.asList("1012 hPa", "81 %", "5.2 m/s", "240°"), cell(0).subList(4, 8));

        activity.findViewById(R.id.bottomBarWeather3DayForecastButton).performClick();
        assertEquals(3, grid.getCount());
        assertEquals(Arrays.asList("4.0 °C", "max 7.0 °C", "min 1.0 °C"), cell(0).subList(1, 4));
        activity.findViewById(R.id.bottomBarWeather3DayForecastButton).performClick();
        assertEquals(8, grid.getCount());
    }

    @Test
    public void searchedCityEntersTheHistoryAndItsRowShowsItAgain() {
        ((EditText) activity.findViewById(R.id.editText)).setText("Hamburg");
        activity.findViewById(R.id.buttonWeatherGoSearch).performClick();
        host.settle();
        assertEquals("Hamburg", text(R.id.editText));
        assertEquals("90 %", cell(0).get(5));

        activity.findViewById(R.id.weather_search_history).performClick();
        host.settle();
        ListView history = ((WeatherHistoryFragment) center()).getView().findViewById(R.id.weatherSearchHistoryList);
        assertEquals("Hamburg", history.getItemAtPosition(0));
        history.performItemClick(null, 0, 0);
        host.settle();
        assertTrue(center() instanceof WeatherFragment);
        assertEquals("Hamburg", text(R.id.editText));
        assertEquals("8.4 m/s", cell(0).get(6));

        // The 3-day toggle keeps the city of the history row.
        GridView grid = (GridView) activity.findViewById(R.id.weaterListView);
        activity.findViewById(R.id.bottomBarWeather3DayForecastButton).performClick();
        host.settle();
        assertEquals("Hamburg", text(R.id.editText));
        assertEquals(3, grid.getCount());
        activity.findViewById(R.id.bottomBarWeather3DayForecastButton).performClick();
        assertEquals(8, grid.getCount());
    }

    @Test
    public void unknownCityTellsThereIsNoData() {
        ((EditText) activity.findViewById(R.id.editText)).setText("Atlantis");
        activity.findViewById(R.id.buttonWeatherGoSearch).performClick();
        host.settle();
        assertEquals("No weather data or internet connection available.", ShadowToast.getTextOfLatestToast());
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.center_fragment);
        for (int i = 0; i < container.getChildCount(); i++) assertFalse(container.getChildAt(i) instanceof CircularProgressView);
    }

    @Test
    public void mapLoadsAtThePositionOrMunichWithoutAFixAndItsButtonsCallThePage() throws Exception {
        activity.findViewById(R.id.weather_map_button).performClick();
        host.settle();
        WebView map = (WebView) activity.findViewById(R.id.weather_map_webview);
        assertEquals("javascript:initBasicMap(13.4,52.5)", finishPage(map));
        // The GPS service's answer without a fix, then a fix south of the equator.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION")
                .putExtra("LOCATION_METADATA", (Location) null));
        host.settle();
        assertEquals("javascript:initBasicMap(11.581981,48.135125)", finishPage(map));
        Location sydney = new Location(LocationManager.GPS_PROVIDER);
        sydney.setLatitude(-33.87);
        sydney.setLongitude(151.21);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION")
                .putExtra("LOCATION_METADATA", sydney));
        host.settle();
        assertEquals("javascript:initBasicMap(151.21,-33.87)", finishPage(map));
        String page;
        try (InputStream in = activity.getResources().openRawResource(R.raw.weather_map)) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        int[] buttons = {R.id.weather_map_zoom_in, R.id.weather_map_zoom_out, R.id.weather_map_cloud_button,
                R.id.weather_map_rain_button, R.id.weather_map_snow_button, R.id.weather_map_temp_button};
        String[] calls = {"zoomIn", "zoomOut", "add_cloud_layer", "add_layer_rain", "add_layer_snow", "add_layer_temperature"};
        assertTrue(page.contains("function initBasicMap(lon, lat)"));
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("javascript:" + calls[i] + "()", shadowOf(map).getLastLoadedUrl());
            assertTrue(calls[i], page.contains("function " + calls[i] + "()"));
        }
    }
}
