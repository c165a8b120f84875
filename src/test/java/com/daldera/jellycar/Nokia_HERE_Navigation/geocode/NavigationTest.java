package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.Nokia_HERE_Navigation.Utils.TrafficSignView;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.billing.BillingHelper;
import com.daldera.jellycar.model.ConfigItem;
import com.daldera.jellycar.speech.SpeechOutput;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.Category;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.PlaceTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static final String SERVICE = "rb.gui.opencar.Nokia_HERE_Navigation.Service.";
    AppHost host;
    RBGUIAndroidActivity activity;

    /** The HERE stand-in and the service keep static state between tests. */
    public static void resetNavigation() throws Exception {
        java.lang.reflect.Field mapFragment = NokiaHereNavigationService.class.getDeclaredField("mapFragment");
        mapFragment.setAccessible(true);
        mapFragment.set(null, null);
        NokiaHereNavigationService.routeActive = NokiaHereNavigationService.navigating = false;
        NokiaHereNavigationService.currentRoute = null;
        NavigationManager.getInstance().stop();
    }

    @Before
    public void reset() throws Exception {
        resetNavigation();
        RBGUIAndroidActivity.billingHelper = null;
        RBGUIAndroidActivity.navigationPurchased = false;
        PlaceTable.clear();
        place("Leopoldstraße", "10", "80802", 48.1565, 11.5846, null);
        place("Marienplatz", "1", "80331", 48.1374, 11.5755, null);
        place("Karlsplatz", "5", "80335", 48.1392, 11.5653, Category.Global.EAT_DRINK);
    }

    /** Screens left resumed would keep their receivers on the app-wide local broadcasts. */
    @After
    public void stop() {
        if (host != null) host.controller.pause().stop().destroy();
    }

    static void place(String street, String number, String postal, double lat, double lon, Category.Global category) {
        Address a = new Address();
        a.setStreet(street);
        a.setHouseNumber(number);
        a.setPostalCode(postal);
        a.setCity("München");
        PlaceTable.add(street + " " + number, category, a, new GeoCoordinate(lat, lon), 4);
    }

    /** Starts the app with the car module owned (flag set) and the map engine started. */
    void startOwned() throws Exception {
        host = new AppHost();
        activity = host.start();
        RBGUIAndroidActivity.navigationPurchased = true;
        activity.startService(new Intent(SERVICE + "ACTION_INIT_FRAGMENT").setPackage(activity.getPackageName()));
        host.settle();
    }

    void gpsAt(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static void click(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ConfigItem) grid.getItemAtPosition(i)).getTitle().equals(title)) grid.performItemClick(grid.getChildAt(i), i, i);
        }
    }

    Fragment center() {
        return activity.getFragmentManager().findFragmentById(R.id.center_fragment);
    }

    <T extends Fragment> T open(String naviItem, Class<T> type) {
        activity.findViewById(R.id.btnBottombar_home).performClick();
        host.settle();
        host.openMenuItem("Navi");
        click((GridView) activity.findViewById(R.id.naviMainModulesView), naviItem);
        host.settle();
        return type.cast(center());
    }

    @Test
    public void purchaseStartsTheMapEngineAndNaviOpensTheNavigationMenu() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        host = new AppHost(keys.getPrivate());
        TelephonyManager phone = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("dev1");
        shadowOf(phone).setSimSerialNumber("sim1");
        activity = host.start();
        host.openMenuItem("Navi");
        assertFalse(center() instanceof NaviMainFragment);

        host.playStore.recordPurchase("nokia_here_navigation_module_004", "dev1sim1");
        RBGUIAndroidActivity.billingHelper = new BillingHelper(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        java.lang.reflect.Field setup = RBGUIAndroidActivity.class.getDeclaredField("billingSetupListener");
        setup.setAccessible(true);
        RBGUIAndroidActivity.billingHelper.startSetup((com.daldera.jellycar.billing.StatusCallback) setup.get(activity));
        host.await(() -> RBGUIAndroidActivity.navigationPurchased);
        host.settle();
        assertTrue(NokiaHereNavigationService.routeActive);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("HERE_FRAGMENT").getView());

        host.openMenuItem("Navi");
        assertTrue(center() instanceof NaviMainFragment);
    }

    /** Start from GPS (reverse geocoded), target typed, route calculated. */
    NavigateToFragment routeByAddress(String street, String number) throws Exception {
        startOwned();
        gpsAt(48.1566, 11.5847);
        NavigateToFragment form = open("Navigate To", NavigateToFragment.class);
        form.targetCityEditText.setText("München");
        form.targetPostalEditText.setText("");
        form.targetStreetEditText.setText(street);
        form.targetHouseNumberEditText.setText(number);
        form.calcRouteButton.performClick();
        host.settle();
        return form;
    }

    /** Opens the guidance screen from the form and lets its five-second warning run out. */
    void startGuidance(NavigateToFragment form) {
        form.calcRouteButton.performClick();
        host.settle();
        assertTrue(center() instanceof NavigationStartedFragment);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        host.settle();
    }

    @Test
    public void addressFromGpsAndTypedTargetGiveARouteAndTheGuidanceScreenWithTheMap() throws Exception {
        NavigateToFragment form = routeByAddress("Marienplatz", "1");
        assertEquals("Leopoldstraße", form.startStreetEditText.getText().toString());
        assertEquals("80802", form.startPostalEditText.getText().toString());
        assertEquals("80331", form.targetPostalEditText.getText().toString());
        assertEquals("start", form.calcRouteButton.getCurrentState());
        assertEquals("Leopoldstraße", AppSettings.getInstance().getLastRouteItems().get(0).getStartStreet());
        assertEquals("Marienplatz", AppSettings.getInstance().getLastRouteItems().get(0).getTargetStreet());
        assertEquals(48.1374, AppSettings.getLastLocation().getLatitude(), 1e-9);

        startGuidance(form);
        assertTrue(NokiaHereNavigationService.navigating);
        assertNotNull(activity.findViewById(R.id.mapNavigationStartedContainer).findViewWithTag("HERE_VIEW"));
    }

    @Test
    public void simulatedGuidanceShowsRoadIconDistancesAndLimitStopsFromTheBottomBarAndArrives() throws Exception {
        NavigateToFragment form = routeByAddress("Marienplatz", "1");
        AppSettings.setRouteSimEnabled(true);
        startGuidance(form);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SignAndJunctionFragment sign = (SignAndJunctionFragment) activity.getFragmentManager().findFragmentById(R.id.signAndJunctionFragmentContainer);
        assertEquals("Marienplatz", sign.streetNameText.getText().toString());
        assertNotNull(sign.signImage.getDrawable());
        assertTrue(sign.maneuverActionText.getText().length() > 0);
        assertTrue(sign.distanceToEndText.getText().toString().endsWith("km"));
        assertTrue(sign.distanceToManeuverText.getText().toString().endsWith("m"));
        assertEquals("50", ((TrafficSignView) ((ViewGroup) activity.findViewById(R.id.speedLimitViewContainer)).getChildAt(0)).getTextValue());

        activity.findViewById(R.id.naviStopButton).performClick();
        host.settle();
        assertFalse(NokiaHereNavigationService.navigating);
        assertTrue(center() instanceof NaviMainFragment);
        long left = NavigationManager.getInstance().getDestinationDistance();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(left, NavigationManager.getInstance().getDestinationDistance());

        activity.startService(new Intent(SERVICE + "ACTION_RESUME_NAVIGATION").setPackage(activity.getPackageName()));
        host.settle();
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        assertEquals(0, NavigationManager.getInstance().getDestinationDistance());
    }

    @Test
    public void guidanceFollowsTheDevicesGpsFixesToTheEndAndSpeaksTheArrival() throws Exception {
        startGuidance(routeByAddress("Marienplatz", "1"));
        List<GeoCoordinate> points = NokiaHereNavigationService.currentRoute.getRoute().getRouteGeometry();
        long left = NavigationManager.getInstance().getDestinationDistance();
        for (int i = 5; i < points.size() + 4; i += 5) {
            GeoCoordinate point = points.get(Math.min(i, points.size() - 1));
            gpsFix(point.getLatitude(), point.getLongitude());
            assertTrue(NavigationManager.getInstance().getDestinationDistance() < left);
            left = NavigationManager.getInstance().getDestinationDistance();
        }
        assertEquals(0, left);
        assertFalse(NokiaHereNavigationService.navigating);
        TextToSpeech speech = ReflectionHelpers.getStaticField(SpeechOutput.class, "tts");
        assertEquals("Zielort erreicht", shadowOf(speech).getLastSpokenText());
    }

    @Test
    public void aFixOffTheRouteDrawsTheNewRouteInNeonBlue() throws Exception {
        startGuidance(routeByAddress("Marienplatz", "1"));
        gpsFix(48.1566, 11.5900);
        Object route = ReflectionHelpers.getField(host.service(NokiaHereNavigationService.class), "currentMapObject");
        assertEquals(activity.getResources().getColor(R.color.neon_blue), (int) ReflectionHelpers.getField(route, "lineColor"));
    }

    /** A fix from the device's GPS. */
    void gpsFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        host.settle();
    }

    @Test
    public void poiSearchByTextAndByCategoryListsNearestFirstAndATapRoutesThere() throws Exception {
        startOwned();
        gpsAt(48.1566, 11.5847);
        PoiSearchFragment search = open("POI", PoiSearchFragment.class);
        search.searchEditText.setText("platz");
        activity.findViewById(R.id.buttonGoSearchPOI).performClick();
        host.settle();
        PoiResultFragment results = (PoiResultFragment) center();
        assertEquals(2, results.resultList.getAdapter().getCount());
        assertEquals("Marienplatz 1", ((PlaceLink) results.resultList.getItemAtPosition(0)).getTitle());
        assertEquals("Karlsplatz 5", ((PlaceLink) results.resultList.getItemAtPosition(1)).getTitle());

        search = open("POI", PoiSearchFragment.class);
        activity.findViewById(R.id.poiRadiusLayout).performClick();
        host.settle();
        results = (PoiResultFragment) center();
        assertEquals(1, results.resultList.getAdapter().getCount());
        results.resultList.performItemClick(results.resultList.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(center() instanceof NavigationStartedFragment);
        assertEquals(48.1392, AppSettings.getLastLocation().getLatitude(), 1e-9);
    }

    @Test
    public void lastRoutesListsTheRoutesCalculatedBeforeAndATapRoutesAgain() throws Exception {
        startOwned();
        activity.startService(new Intent(SERVICE + "ACTION_CALC_ROUTE").setPackage(activity.getPackageName())
                .putExtra("START_LAT", 48.1565).putExtra("START_LON", 11.5846).putExtra("START_CITY", "München")
                .putExtra("START_PLZ", "80802").putExtra("START_STREET", "Leopoldstraße").putExtra("START_NUMBER", "10")
                .putExtra("TARGET_LAT", 48.1374).putExtra("TARGET_LON", 11.5755).putExtra("TARGET_CITY", "München")
                .putExtra("TARGET_PLZ", "80331").putExtra("TARGET_STREET", "Marienplatz").putExtra("TARGET_NUMBER", "1"));
        host.settle();
        NokiaHereNavigationService.currentRoute = null;

        LastRoutesFragment routes = open("Last Routes", LastRoutesFragment.class);
        assertEquals(1, routes.routesListView.getAdapter().getCount());
        View row = routes.routesListView.getAdapter().getView(0, null, routes.routesListView);
        assertEquals("Marienplatz 1 80331 München", ((TextView) row.findViewById(R.id.lastRouteTarget)).getText().toString());
        routes.routesListView.performItemClick(row, 0, 0);
        host.settle();
        assertTrue(center() instanceof NavigationStartedFragment);
        assertNotNull(NokiaHereNavigationService.currentRoute);
    }

    @Test
    public void geocodeAndReverseGeocodeAnswerAsServiceActions() throws Exception {
        startOwned();
        List<Intent> answers = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { answers.add(intent); }
        };
        IntentFilter filter = new IntentFilter(SERVICE + "GEOCODE_RESULT");
        filter.addAction(SERVICE + "REVERSE_GEOCODE_RESULT");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        activity.startService(new Intent(SERVICE + "ACTION_GET_GEOCODE").setPackage(activity.getPackageName())
                .putExtra("GEOCODE_CITY", "muenchen").putExtra("GEOCODE_STREET", "Karlsplatz").putExtra("GEOCODE_HOUSENUMBER", "7"));
        activity.startService(new Intent(SERVICE + "ACTION_GET_REVERSE_GEOCODE").setPackage(activity.getPackageName())
                .putExtra("LAT", 48.1375).putExtra("LON", 11.5756));
        host.settle();

        assertEquals(2, answers.size());
        assertEquals("80335", answers.get(0).getStringExtra("POSTAL_CODE"));
        assertEquals("7", answers.get(0).getStringExtra("NUMBER"));
        assertEquals(48.1392, answers.get(0).getDoubleExtra("LAT", 0), 1e-9);
        assertEquals("Marienplatz", answers.get(1).getStringExtra("STREET"));
        assertEquals("1", answers.get(1).getStringExtra("NUMBER"));
    }

    @Test
    public void aTargetWithoutRouteOrWithoutGeocodeMatchGivesTheButtonBack() throws Exception {
        place("Nordpol", "1", "99999", 95, 0, null);
        NavigateToFragment form = routeByAddress("Nordpol", "1");
        assertEquals("default", form.calcRouteButton.getCurrentState());
        assertTrue(form.calcRouteContainer.indexOfChild(form.calcRouteButton) >= 0);
        assertTrue(form.calcRouteContainer.indexOfChild(form.progressView) < 0);
        assertNull(AppSettings.getInstance().getLastRouteItems());

        form.targetStreetEditText.setText("Nirgendweg");
        form.calcRouteButton.performClick();
        host.settle();
        assertEquals("Street", form.targetStreetEditText.getText().toString());
        assertTrue(form.calcRouteContainer.indexOfChild(form.calcRouteButton) >= 0);
        assertTrue(form.calcRouteContainer.indexOfChild(form.progressView) < 0);
    }

    @Test
    public void aStartFarFromAnyPlaceLeavesTheStartFieldsForManualInput() throws Exception {
        startOwned();
        gpsAt(52.52, 13.40);
        NavigateToFragment form = open("Navigate To", NavigateToFragment.class);
        assertEquals("City", form.startCityEditText.getText().toString());
        assertFalse(form.targetLocationSet);
        assertTrue(form.calcRouteContainer.indexOfChild(form.calcRouteButton) >= 0);
    }

    @Test
    public void aReverseGeocodeErrorAfterTheFormWasLeftIsDropped() throws Exception {
        startOwned();
        gpsAt(48.1566, 11.5847);
        NavigateToFragment form = open("Navigate To", NavigateToFragment.class);
        activity.findViewById(R.id.btnBottombar_home).performClick();
        host.settle();
        assertNull(form.getActivity());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.40);
        new ReverseGeocodeListener(new StartPositionReceiver(form), fix).onCompleted(null, com.here.android.mpa.search.ErrorCode.NOT_FOUND);
        assertFalse(form.targetLocationSet);
    }
}
