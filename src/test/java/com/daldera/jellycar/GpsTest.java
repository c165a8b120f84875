package com.daldera.jellycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.daldera.jellycar.RBGPSInfos.GpsInfoFragment;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.ConfidenceService;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.USBService;
import com.daldera.jellycar.RBUtils.UsbDeviceInfo;
import com.daldera.jellycar.shadows.ShadowGeocoderBackend;
import com.daldera.jellycar.shadows.ShadowGpsStatusLocationManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsTest {

    private static final String GPS = "com.daldera.jellycar.RBGPSService.", GEO = "com.example.android.googlegeocoderintentservice.action.";
    private AppHost host;
    private RBGUIAndroidActivity activity;
    private ShadowLocationManager locations;
    private final List<Intent> received = new ArrayList<>();
    private Location position;

    @Before
    public void start() throws Exception {
        ShadowGpsStatusLocationManager.reset();
        ShadowGeocoderBackend.reset();
        host = new AppHost();
        locations = shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE));
        activity = host.start();
        IntentFilter filter = new IntentFilter(GPS + "GPS_SERVICE_NOTIFICATION");
        filter.addAction("GPS_SPEED_RECEIVER");
        filter.addAction(GEO + "ADDRESS_RESULT");
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { received.add(intent); }
        }, filter);
        position = fix(52.52, 13.405, 0);
    }

    private static Location fix(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void request(Intent intent) {
        activity.startService(intent.setPackage(activity.getPackageName()));
        host.settle();
    }

    private Intent last(String extra) {
        for (int i = received.size() - 1; i >= 0; i--) if (received.get(i).hasExtra(extra)) return received.get(i);
        return null;
    }

    @Test
    public void locationRequestBroadcastsTheLastFix() {
        locations.simulateLocation(position);
        request(new Intent(GPS + "ACTION_GET_LOCATION"));
        Location answer = last("LOCATION_METADATA").getParcelableExtra("LOCATION_METADATA");
        assertEquals(52.52, answer.getLatitude(), 1e-9);
        assertEquals(13.405, answer.getLongitude(), 1e-9);
    }

    @Test
    public void gpsStatusSwitchesTheTopBarIcon() {
        View icon = activity.findViewById(R.id.topBarGPS);
        assertEquals(R.drawable.gps_status, shadowOf(icon.getBackground()).getCreatedFromResId());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        request(new Intent(GPS + "ACTION_GET_GPS_STATUS"));
        assertEquals(R.drawable.gps_status_gray, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    private static GnssStatus sky(float[]... satellites) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (float[] s : satellites) {
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, (int) s[0], 40, s[1], s[2], true, true, s[3] > 0, false, 0, false, 0);
        }
        return builder.build();
    }

    private int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private int colour(int drawable) {
        return ((BitmapDrawable) activity.getResources().getDrawable(drawable)).getBitmap().getPixel(8, 8);
    }

    @Test
    public void gpsInfoPageShowsTheFixAndPlotsTheSatellites() {
        Location detailed = fix(48.1234567, 11.5, 12.5f);
        detailed.setBearing(90);
        detailed.setAltitude(520);
        detailed.setAccuracy(4);
        locations.simulateLocation(detailed);
        locations.simulateGnssStatusFirstFix(1200);
        locations.simulateGnssStatus(sky(new float[] {7, 90, 0, 1}));
        FragmentNavigator.replaceFragment(activity, null, GpsInfoFragment.class, R.id.center_fragment, null, null, null);
        ShadowLooper.idleMainLooper();
        host.settle();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof GpsInfoFragment);
        assertTrue(host.screenTexts().containsAll(Arrays.asList("48.123457", "11.5", "12.5", "90.0", "520.0", "4.0")));
        View plot = activity.findViewById(R.id.satellitePostionView);
        int cx = plot.getWidth() / 2, cy = plot.getHeight() / 2, radius = Math.min(cx, cy) - 8;
        assertEquals(colour(R.drawable.sat_in_use), pixel(plot, cx, cy));

        // A new sky from the receiver reaches the page: satellite 12 low in the east, not used in the fix.
        locations.simulateGnssStatus(sky(new float[] {7, 90, 0, 1}, new float[] {12, 0, 90, 0}));
        ShadowLooper.idleMainLooper();
        assertEquals(colour(R.drawable.sat_not_in_use), pixel(plot, cx + radius, cy));
    }

    /** A fix a minute later at each speed (m/s), 100 m further north (negative: 10 m), and the driving states broadcast. */
    private List<Boolean> drive(float... speeds) {
        received.clear();
        for (float speed : speeds) {
            long time = position.getTime() + 60000;
            position = fix(position.getLatitude() + (speed < 0 ? 0.00009 : 0.0009), position.getLongitude(), Math.abs(speed));
            position.setTime(time);
            position.setElapsedRealtimeNanos(time * 1000000L);
            locations.simulateLocation(position);
            ShadowLooper.idleMainLooper();
        }
        List<Boolean> states = new ArrayList<>();
        for (Intent intent : received) if (intent.hasExtra("IS_DRIVING")) states.add(intent.getBooleanExtra("IS_DRIVING", false));
        return states;
    }

    @Test
    public void drivingStateFollowsFourFixesOverOrUnderTheThreshold() {
        assertEquals(Arrays.asList(), drive(10, 10, 10, 10, 10));
        AppSettings.getInstance().setTruckTimerActive(true);
        // 36 km/h is over the 20 km/h threshold; a fix at the threshold or one less than 20 m on starts the count again.
        assertEquals(Arrays.asList(), drive(10, 10, 10, 10, 5.6f, 10, 10, 10, -10, 10, 10, 10));
        assertEquals(Arrays.asList(true), drive(10));
        assertEquals(Arrays.asList(false), drive(-2, 2, 2, 2, 2));

        AppSettings.getInstance().setTruckTimerSpeedThreshold(40);
        assertEquals(Arrays.asList(false), drive(-10, 10, 10, 10, 10));
    }

    private Address address(String line, String locality, double lat, double lon) {
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, line);
        address.setLocality(locality);
        address.setLatitude(lat);
        address.setLongitude(lon);
        return address;
    }

    @Test
    public void geocoderAnswersCoordinatesAndNamesWithAnAddress() {
        ShadowGeocoderBackend.addAddress(address("Pariser Platz 1", "Berlin", 52.5163, 13.3777));
        ShadowGeocoderBackend.addAddress(address("Marienplatz 1", "München", 48.1374, 11.5755));

        request(new Intent(GEO + "ACTION_GET_ADRESS_BY_COORDINATES").putExtra("GOOGLE_GEO_LAT", 48.14).putExtra("GOOGLE_GEO_LON", 11.58));
        assertEquals("München", ((Address) last("GOOGLE_GEO_ADDRESS_RESULT").getParcelableExtra("GOOGLE_GEO_ADDRESS_RESULT")).getLocality());

        request(new Intent(GEO + "ACTION_GET_ADRESS_BY_NAME").putExtra("GOOGLE_GEO_PLACE", "pariser platz"));
        Address found = last("GOOGLE_GEO_ADDRESS_RESULT").getParcelableExtra("GOOGLE_GEO_ADDRESS_RESULT");
        assertEquals(52.5163, found.getLatitude(), 1e-9);

        // An unknown place gives an address without lines at 0/0.
        request(new Intent(GEO + "ACTION_GET_ADRESS_BY_NAME").putExtra("GOOGLE_GEO_PLACE", "Atlantis"));
        Address unknown = last("GOOGLE_GEO_ADDRESS_RESULT").getParcelableExtra("GOOGLE_GEO_ADDRESS_RESULT");
        assertEquals(0.0, unknown.getLatitude(), 0);
        assertNull(unknown.getAddressLine(0));
    }

    @Test
    public void confidenceServiceTakesTheMostLikelyWalkingOrRunningActivity() {
        List<DetectedActivity> activities = Arrays.asList(new DetectedActivity(DetectedActivity.ON_FOOT, 70),
                new DetectedActivity(DetectedActivity.WALKING, 40), new DetectedActivity(DetectedActivity.RUNNING, 0));
        activity.startService(new Intent(activity, ConfidenceService.class)
                .putExtra(ActivityRecognitionResult.EXTRA, new ActivityRecognitionResult(activities, 0, 0)));
        host.settle();

        DetectedActivity best = ReflectionHelpers.callInstanceMethod(new ConfidenceService(), "pickBestActivity",
                ClassParameter.from(List.class, activities));
        assertEquals(DetectedActivity.WALKING, best.getType());
    }

    @Test
    public void usbServiceListsTheAttachedStorageDevice() {
        UsbDevice stick = new UsbDevice.Builder("/dev/bus/usb/001/004", 0x0781, 0x5567, UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80,
                "SanDisk", "Cruzer", "1.0", new UsbConfiguration[0], "4C53", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override public String getSerial(String packageName) { return "4C53"; }
                });
        shadowOf((UsbManager) host.app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(stick, true);
        request(new Intent("com.rbgui.android.usbservice.action.ACTION_GET_MASS_STORAGE_DEV_LIST"));

        ArrayList<UsbDeviceInfo> listed = ReflectionHelpers.callInstanceMethod(Robolectric.setupService(USBService.class), "listMassStorageDevices");
        assertEquals(1, listed.size());
        assertEquals("/dev/bus/usb/001/004", listed.get(0).name);
        assertEquals(0x5567, listed.get(0).productId);
        assertEquals("MASS_STORAGE", listed.get(0).type);
    }
}
