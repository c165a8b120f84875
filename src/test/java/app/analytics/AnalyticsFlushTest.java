package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.analytics.net.AsyncSettingsFetcher;
import app.analytics.net.DefaultAnalyticsClient;
import app.analytics.sdk.AnalyticsConfig;
import app.analytics.sdk.UserSettings;
import app.analytics.sdk.model.AnalyticsEvent;
import app.analytics.sdk.model.Event;
import app.analytics.sdk.store.EventStore;
import app.flush.BatchFlusher;
import app.info.InfoCollector;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics library end to end: events logged to its store are posted to a local server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFlushTest {
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private final AtomicInteger status = new AtomicInteger(200);
    private HttpServer server;
    private Application app;
    private EventStore store;
    private AsyncSettingsFetcher fetcher;
    private BatchFlusher flusher;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/import", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(status.get(), -1);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AnalyticsConfig.init(app, "test-key", base, base);
        store = new EventStore(app);
        fetcher = new AsyncSettingsFetcher(new DefaultAnalyticsClient());
        flusher = new BatchFlusher(store,
                events -> new AnalyticsEvent(new InfoCollector(new UserSettings(app)).collectAll(app), events), fetcher, app);
        fetcher.start();
        flusher.start();
    }

    @After
    public void tearDown() {
        flusher.getHandler().getLooper().quit();
        fetcher.getHandler().getLooper().quit();
        server.stop(0);
        store.close();
    }

    private Boolean flush() throws InterruptedException {
        BlockingQueue<Boolean> result = new LinkedBlockingQueue<>();
        flusher.flush((success, payload) -> result.add(success));
        return result.poll(20, TimeUnit.SECONDS);
    }

    private JSONArray nextEvents() throws Exception {
        return received.poll(20, TimeUnit.SECONDS).getJSONArray("events");
    }

    @Test
    public void loggedEventsArriveAtTheServerAndLeaveTheStore() throws Exception {
        store.add(new Event("start", new JSONObject().put("screen", "home")));
        store.add(new Event("stop", null));

        assertTrue(flush());
        JSONArray events = nextEvents();
        assertEquals(2, events.length());
        assertEquals("home", events.getJSONObject(0).getJSONObject("attributes").getString("screen"));
        assertEquals("stop", events.getJSONObject(1).getString("name"));
        assertTrue(flush());
        assertTrue(received.isEmpty());
    }

    @Test
    public void flushRefusedWhileRoamingKeepsTheEvents() throws Exception {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setIsNetworkRoaming(true);
        store.add(new Event("roaming", null));

        BlockingQueue<Boolean> result = new LinkedBlockingQueue<>();
        flusher.flush((success, payload) -> result.add(success));
        CountDownLatch done = new CountDownLatch(1);
        flusher.getHandler().post(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNull(result.poll());
        assertTrue(received.isEmpty());

        shadowOf(telephony).setIsNetworkRoaming(false);
        assertTrue(flush());
        assertEquals("roaming", nextEvents().getJSONObject(0).getString("name"));
    }

    @Test
    public void failedSendKeepsTheEventsForTheNextFlush() throws Exception {
        status.set(500);
        store.add(new Event("retry", null));
        assertFalse(flush());
        assertEquals(1, nextEvents().length());

        status.set(200);
        assertTrue(flush());
        assertEquals("retry", nextEvents().getJSONObject(0).getString("name"));
    }

    @Test
    public void deviceInfoGoesIntoThePayload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences(UserSettings.PREFS, Context.MODE_PRIVATE).edit().putBoolean("locationEnabled", true).commit();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1);
        fix.setLongitude(11.5);
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setLastKnownLocation(provider, fix);
        }
        store.add(new Event("info", null));

        assertTrue(flush());
        JSONObject info = received.poll(20, TimeUnit.SECONDS).getJSONObject("info");
        assertEquals(Build.MODEL, info.getJSONObject("device").getString("model"));
        assertEquals(Build.VERSION.SDK_INT, info.getJSONObject("device").getInt("sdk"));
        assertTrue(info.getJSONObject("display").getInt("width") > 0);
        assertEquals(48.1, info.getJSONObject("location").getDouble("latitude"), 1e-9);
        assertTrue(info.getJSONObject("wifi").has("connected"));
    }

    @Test
    public void aDeviceWithoutWifiStillSendsItsEvents() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        store.add(new Event("nowifi", null));
        assertTrue(flush());
        JSONObject body = received.poll(20, TimeUnit.SECONDS);
        assertEquals("nowifi", body.getJSONArray("events").getJSONObject(0).getString("name"));
        assertFalse(body.getJSONObject("info").getJSONObject("wifi").has("connected"));
    }
}
