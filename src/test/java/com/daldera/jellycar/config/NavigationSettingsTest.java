package com.daldera.jellycar.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NavigationTest;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;
import com.here.android.mpa.routing.RouteOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The navigation settings pages, opened into the centre as the settings screen opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationSettingsTest {

    static final String SERVICE = "rb.gui.opencar.Nokia_HERE_Navigation.Service.";
    AppHost host;
    RBGUIAndroidActivity activity;

    /** The HERE stand-in and the service keep static state between tests. */
    @Before
    public void start() throws Exception {
        NavigationTest.resetNavigation();
        NavigationManager.getInstance().setVoiceSkin(null);
        RBGUIAndroidActivity.navigationPurchased = true;
        RBGUIAndroidActivity.fleetNavigationPurchased = RBGUIAndroidActivity.saveOnPause = false;
        host = new AppHost();
        activity = host.start();
        service("ACTION_INIT_FRAGMENT");
    }

    @After
    public void stop() {
        host.controller.pause().stop().destroy();
    }

    void service(String action) {
        activity.startService(new Intent(SERVICE + action).setPackage(activity.getPackageName()));
        host.settle();
    }

    <T extends Fragment> T open(Class<T> page) {
        FragmentNavigator.replaceFragment(activity, null, page, R.id.center_fragment, null, null, null);
        host.settle();
        return page.cast(activity.getFragmentManager().findFragmentById(R.id.center_fragment));
    }

    void leave() {
        activity.findViewById(R.id.btnBottombar_home).performClick();
        host.settle();
    }

    /** A route calculated and guided as the navigation screens ask for it. */
    void guide() {
        activity.startService(new Intent(SERVICE + "ACTION_CALC_ROUTE").setPackage(activity.getPackageName())
                .putExtra("START_LAT", 48.1565).putExtra("START_LON", 11.5846).putExtra("TARGET_LAT", 48.1374).putExtra("TARGET_LON", 11.5755));
        host.settle();
        service("ACTION_START_NAVIGATION");
    }

    @Test
    public void carOptionsAreSavedForTheNextRouteAndElevenTollRoadTapsTurnSimulationOnTwentyOneOff() {
        HereCarOptionsFragment page = open(HereCarOptionsFragment.class);
        CheckBox tollRoads = activity.findViewById(R.id.tollRoadsAllowedCheckBox);
        assertTrue(tollRoads.isChecked());
        activity.findViewById(R.id.highwaysAllowedCheckBox).performClick();
        for (int i = 0; i < 10; i++) tollRoads.performClick();
        assertFalse(AppSettings.isRouteSimEnabled());
        tollRoads.performClick();
        assertTrue(AppSettings.isRouteSimEnabled());
        leave();

        RouteOptions options = AppSettings.getRouteOptions();
        assertFalse(options.areHighwaysAllowed() || options.areTollRoadsAllowed());
        assertTrue(options.areFerriesAllowed());
        assertEquals(RouteOptions.TransportMode.CAR, options.getTransportMode());
        guide();
        long left = NavigationManager.getInstance().getDestinationDistance();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(left - 150, NavigationManager.getInstance().getDestinationDistance(), 1);

        open(HereCarOptionsFragment.class);
        for (int i = 0; i < 20; i++) activity.findViewById(R.id.tollRoadsAllowedCheckBox).performClick();
        assertTrue(AppSettings.isRouteSimEnabled());
        activity.findViewById(R.id.tollRoadsAllowedCheckBox).performClick();
        assertFalse(AppSettings.isRouteSimEnabled());
    }

    @Test
    public void truckOptionsAreSavedAndMakeRoutesTruckRoutes() {
        RBGUIAndroidActivity.fleetNavigationPurchased = true;
        open(TruckConfigFragment.class);
        ((EditText) activity.findViewById(R.id.optionsTruckHeight)).setText("4.0");
        ((EditText) activity.findViewById(R.id.optionsTruckWidth)).setText("2.55");
        ((EditText) activity.findViewById(R.id.optionsTruckTrailerWeight)).setText("12.5");
        activity.findViewById(R.id.optionsTruckHasTrailer).performClick();
        leave();

        RouteOptions options = AppSettings.getRouteOptions();
        assertEquals(RouteOptions.TransportMode.TRUCK, options.getTransportMode());
        assertEquals(4.0f, options.getTruckHeight(), 0);
        assertEquals(2.55f, options.getTruckWidth(), 0);
        assertEquals(12.5f, options.getTruckTrailerWeight(), 0);
        assertTrue(options.doesTruckHasTrailer());
        open(TruckConfigFragment.class);
        assertEquals("4.0", ((EditText) activity.findViewById(R.id.optionsTruckHeight)).getText().toString());
    }

    @Test
    public void hybridSchemeChosenOnTheMapPageIsShownAtNightAsHybridNight() {
        AppSettings.saveSunTimes(0, 0);
        HereMapOptionsFragment page = open(HereMapOptionsFragment.class);
        page.satMapFrame.performClick();
        assertEquals("carnav.traffic.hybrid.day", AppSettings.getMapScheme());
        leave();
        guide();

        View map = activity.getFragmentManager().findFragmentByTag("HERE_FRAGMENT").getView();
        map.layout(0, 0, 200, 200);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(shot));
        assertEquals(0xff1b2a1b, shot.getPixel(2, 2));
    }

    @Test
    public void mapPackagesDrillDownInstallUninstallGoBackAndUpdate() {
        MapLoader.addPackage(1, 0, "Europe", 0, false);
        MapLoader.addPackage(2, 1, "Germany", 0, false);
        MapLoader.addPackage(3, 2, "Bavaria", 600000, false);
        MapLoader.addPackage(4, 2, "Berlin", 100000, true);
        MapLoader.setMapVersions("1", "2");
        HereMapOptionsFragment page = open(HereMapOptionsFragment.class);
        assertEquals("Europe", ((MapPackage) page.packageList.getItemAtPosition(0)).getTitle());
        assertEquals(View.VISIBLE, page.updateButton.getVisibility());

        click(page, 0);
        click(page, 0);
        assertEquals(2, page.packageList.getAdapter().getCount());
        assertEquals("585MB", ((TextView) row(page, 0).findViewById(R.id.mapPackageSize)).getText().toString());
        click(page, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(((CheckBox) row(page, 0).findViewById(R.id.mapPackageIsInstalled)).isChecked());

        row(page, 1).findViewById(R.id.mapPackageIsInstalled).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(((MapPackage) page.packageList.getItemAtPosition(1)).isInstalled());

        page.goBackButton.performClick();
        assertEquals("Europe", ((MapPackage) page.packageList.getItemAtPosition(0)).getTitle());
        page.updateButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, page.updateButton.getVisibility());
    }

    static View row(HereMapOptionsFragment page, int position) {
        ShadowLooper.idleMainLooper();
        return page.packageList.getChildAt(position);
    }

    static void click(HereMapOptionsFragment page, int position) {
        page.packageList.performItemClick(row(page, position), position, position);
    }

    @Test
    public void guidanceSpeaksWithTheLocalGermanVoice() {
        VoiceCatalog.addVoice(7, "eng", true, true);
        VoiceCatalog.addVoice(8, "ger", false, true);
        VoiceCatalog.addVoice(9, "ger", true, true);
        guide();
        assertEquals(9, NavigationManager.getInstance().getVoiceSkin().getId());
    }

    @Test
    public void guidanceDownloadsTheGermanVoiceFromTheCatalogueAndSpeaksWithIt() {
        VoiceCatalog.addVoice(8, "ger", false, true);
        VoiceCatalog.addVoice(9, "ger", true, false);
        guide();
        assertNotNull(VoiceCatalog.getInstance().getLocalVoiceSkin(9));
        assertEquals(9, NavigationManager.getInstance().getVoiceSkin().getId());
    }

    @Test
    public void aClearedTruckFieldKeepsTheStoredTruckSettings() {
        RBGUIAndroidActivity.fleetNavigationPurchased = true;
        open(TruckConfigFragment.class);
        ((EditText) activity.findViewById(R.id.optionsTruckHeight)).setText("4.0");
        leave();
        open(TruckConfigFragment.class);
        ((EditText) activity.findViewById(R.id.optionsTruckHeight)).setText("");
        ((EditText) activity.findViewById(R.id.optionsTruckWidth)).setText("2.55");
        leave();
        assertEquals(4.0f, AppSettings.getRouteOptions().getTruckHeight(), 0);
        assertTrue(AppSettings.getRouteOptions().getTruckWidth() != 2.55f);
    }
}
