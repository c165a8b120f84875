package com.daldera.jellycar.RBGasFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NavigationStartedFragment;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.shadows.ShadowGeocoderBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubs.fuel.FuelPriceServer;

@RunWith(RobolectricTestRunner.class)
public class GasFinderTest {

    private static FuelPriceServer server;
    private AppHost host;
    private RBGUIAndroidActivity activity;

    /** The stations of the data file, served on a Monday at noon in Berlin. */
    @BeforeClass
    public static void serve() throws Exception {
        server = new FuelPriceServer(new File(GasFinderTest.class.getResource("/stubs/fuel/stations.json").toURI()), "key1",
                Clock.fixed(Instant.parse("2024-05-06T10:00:00Z"), ZoneId.of("Europe/Berlin")));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        ShadowGeocoderBackend.reset();
        RBGUIAndroidActivity.navigationPurchased = false;
        host = new AppHost();
        activity = host.start();
        AppSettings.setGasFinderServerUrl(server.url());
        AppSettings.setGasFinderApiKey("key1");
        AppSettings.setGasFinderRadius(5);
    }

    @After
    public void close() {
        host.controller.pause().stop().destroy();
    }

    /** Opens the fuel prices from the main menu at a GPS position. */
    private GasFinderFragment open(double lat, double lon) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(lat);
        position.setLongitude(lon);
        shadowOf(locationManager).simulateLocation(position);
        host.openMenuItem("Gas Finder");
        return (GasFinderFragment) activity.getFragmentManager().findFragmentById(R.id.center_fragment);
    }

    /** Name, street, number, postcode, place, distance, E5, E10, diesel and the open icon of each row. */
    private List<String> rows(GasFinderFragment fragment) {
        assertEquals(View.VISIBLE, fragment.resultListView.getVisibility());
        assertEquals(View.GONE, fragment.rootView.findViewById(R.id.gas_finder_container_view).getVisibility());
        int[] ids = {R.id.gasFinderResultName, R.id.gasFinderResultStreet, R.id.gasFinderResultHouseNumber, R.id.gasFinderResultPostalCode,
                R.id.gasFinderResultPlace, R.id.gasFinderResultDistance, R.id.gasFinderResulte5, R.id.gasFinderResulte10, R.id.gasFinderResultDiesel};
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < fragment.resultListView.getCount(); i++) {
            View row = fragment.resultListView.getAdapter().getView(i, null, fragment.resultListView);
            StringBuilder text = new StringBuilder();
            for (int id : ids) text.append(((TextView) row.findViewById(id)).getText()).append('|');
            int icon = shadowOf(((ImageView) row.findViewById(R.id.gasFinderResultIsOpen)).getDrawable()).getCreatedFromResId();
            rows.add(text.append(icon == R.drawable.gas_station_finder_result_is_open ? "open" : "closed").toString());
        }
        return rows;
    }

    @Test
    public void stationsNearThePositionWithinTheRadiusNearestFirst() {
        AppSettings.setGasFinderRadius(3);
        assertEquals(Arrays.asList(
                "Alex Tank|Alexanderstraße|5|10178|Berlin|0.6|1.799 €|1.739 €|1.659 €|open",
                "Invaliden Tank|Invalidenstraße|40|10115|Berlin|1.5|1.819 €|1.749 €|1.679 €|open",
                "Oranien Tank|Oranienstraße|12|10999|Berlin|2.2|1.829 €|1.769 €|1.689 €|closed"), rows(open(52.52, 13.405)));
    }

    @Test
    public void searchBarFromTheBottomBarListsStationsAroundTheGeocodedPlace() {
        Address hamburg = new Address(Locale.GERMANY);
        hamburg.setAddressLine(0, "Jungfernstieg 1");
        hamburg.setLocality("Hamburg");
        hamburg.setLatitude(53.5511);
        hamburg.setLongitude(9.9937);
        ShadowGeocoderBackend.addAddress(hamburg);
        GasFinderFragment fragment = open(52.52, 13.405);
        assertEquals(View.GONE, fragment.searchLayout.getVisibility());

        activity.findViewById(R.id.btnBottombar_gasfinder_search).performClick();
        host.settle();
        assertEquals(View.VISIBLE, fragment.searchLayout.getVisibility());
        fragment.searchEditText.setText("hamburg");
        fragment.rootView.findViewById(R.id.gas_finder_main_search_button).performClick();
        host.settle();
        assertEquals(View.GONE, fragment.searchLayout.getVisibility());
        assertEquals(Arrays.asList(
                "Jungfernstieg Tank|Jungfernstieg|1|20354|Hamburg|0.2|1.849 €|1.789 €|1.709 €|open",
                "Altona Tank|Max-Brauer-Allee|80|22765|Hamburg|3.9|1.759 €|1.699 €|1.619 €|open"), rows(fragment));
    }

    @Test
    public void tapOnAStationOffersThePurchaseOrWithNavigationOwnedRoutesThere() {
        GasFinderFragment fragment = open(52.52, 13.405);
        View row = fragment.resultListView.getAdapter().getView(1, null, fragment.resultListView);
        fragment.resultListView.performItemClick(row, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.customDialogCarFleetPurchaseCarButton).isShown());
        dialog.dismiss();

        RBGUIAndroidActivity.navigationPurchased = true;
        fragment.resultListView.performItemClick(row, 1, 0);
        host.settle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof NavigationStartedFragment);
        assertEquals(52.53, AppSettings.getLastLocation().getLatitude(), 1e-9);
        assertEquals(13.39, AppSettings.getLastLocation().getLongitude(), 1e-9);
    }

    @Test
    public void noStationInRangeAndTheServersErrorAnswerGiveAnEmptyList() {
        assertEquals(Arrays.asList(), rows(open(50.0, 8.0)));

        activity.findViewById(R.id.btnBottombar_gasfinder_previouspage).performClick();
        host.settle();
        AppSettings.setGasFinderApiKey("YOUR_API_KEY");
        assertEquals(Arrays.asList(), rows(open(52.52, 13.405)));
    }

    @Test
    public void theKeptListSurvivesTheScreenBeingRecreated() {
        GasFinderFragment fragment = open(52.52, 13.405);
        host.controller.recreate();
        activity = host.controller.get();
        host.settle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) == fragment);
        assertEquals(4, rows(fragment).size());
    }

    @Test
    public void aStationHandedOnInAParcelKeepsItsOpeningTimes() {
        GasItem station = (GasItem) open(52.52, 13.405).resultListView.getItemAtPosition(1);
        String times = station.getOpeningTimes().get(0).getText();
        Parcel parcel = Parcel.obtain();
        station.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GasItem copy = GasItem.CREATOR.createFromParcel(parcel);
        assertEquals(times, copy.getOpeningTimes().get(0).getText());
        assertEquals(station.getOpeningTimes().size(), copy.getOpeningTimes().size());
        assertEquals(times, station.getOpeningTimes().get(0).getText());
    }
}
