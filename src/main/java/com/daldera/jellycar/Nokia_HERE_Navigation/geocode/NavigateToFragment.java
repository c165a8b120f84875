/*
 * Lets the user enter a start and a target address and asks the route service for a route between
 * them. The start fields first show a blinking locating hint. A GPS broadcast then reaches
 * StartPositionReceiver, which runs a reverse geocode, and the result, or a reverse-geocode
 * broadcast through ReverseGeocodeReceiver, fills those fields; every failure resets them to
 * editable hints. A shared map fragment, found by tag, is attached into this screen's map
 * container on view creation and removed again in onPause. startRouteCalculation sends a request
 * only once startLocationSet and targetLocationSet are both true.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.BitmapHelper;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBUtils.MultiStateButtonCalcRoute;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.Location;

public class NavigateToFragment extends Fragment {

    private View rootView;
    /**
     * The map fragment's own view, tagged so the container can tell whether it is already
     * attached.
     */
    View mapView;
    private FrameLayout mapContainer;
    /**
     * Holds the calculate button, or progressView in its place; ViewSwapTask puts the button back.
     */
    FrameLayout calcRouteContainer;
    MultiStateButtonCalcRoute calcRouteButton;
    CircularProgressView progressView;

    MapFragment mapFragment;
    /**
     * Both flags must be true before startRouteCalculation sends anything. targetLocationSet is
     * set by ReverseGeocodeReceiver and ReverseGeocodeListener.
     */
    boolean startLocationSet;
    boolean targetLocationSet;
    /**
     * ReverseGeocodeListener fills startLocation from the raw GPS coordinate.
     */
    Location startLocation;
    Location targetLocation;

    EditText targetPostalEditText;
    EditText targetStreetEditText;
    EditText targetHouseNumberEditText;
    EditText targetCityEditText;

    EditText startCityEditText;
    EditText startPostalEditText;
    EditText startStreetEditText;
    EditText startHouseNumberEditText;

    MapFragment targetMapFragment;
    private BroadcastReceiver reverseGeocodeReceiver = new ReverseGeocodeReceiver(this);
    private BroadcastReceiver gpsReceiver = new StartPositionReceiver(this);
    private BroadcastReceiver routeResultReceiver = new NavigateToResultReceiver(this);

    /**
     * Turns the entry fields into an Address. A postal code or city still equal to its hint text
     * counts as not entered and becomes empty, while street and number are passed unchanged. For
     * example, city "Berlin" with the postal field still showing its hint gives city Berlin and an
     * empty postal code.
     */
    final Address buildAddress(final String city,
                               final String plz,
                               final String street,
                               final String number) {
        final Address address = new Address();
        final String actualPLZ = plz.equals(getResources().getString(R.string.here_nav_to_postal)) ? "" : plz;
        final String actualCity = city.equals(getResources().getString(R.string.here_nav_to_city)) ? "" : city;

        address.setPostalCode(actualPLZ);
        address.setCity(actualCity);
        address.setStreet(street);
        address.setHouseNumber(number);

        return address;
    }

    /**
     * Takes an already resolved color value, not a resource id, and also stops the blinking
     * animation on the city field.
     */
    final void setStartTextColor(final int color) {
        startCityEditText.setAnimation(null);
        startCityEditText.setTextColor(color);
        startPostalEditText.setTextColor(color);
        startHouseNumberEditText.setTextColor(color);
        startStreetEditText.setTextColor(color);
    }

    /**
     * The parameters shadow the fields of the same name. Nothing is sent unless both flags are
     * set, so an early call is silently dropped.
     */
    final void startRouteCalculation( final Location startLocation, final Location targetLocation ) {
        if( startLocationSet && targetLocationSet ) {
            final Intent calcRouteIntent = routeRequest(startLocation, targetLocation);
            getActivity().startService(calcRouteIntent.setPackage(getActivity().getPackageName()));
        }
    }

    /**
     * The navigation service's route request from one geocoded location to another.
     */
    public static Intent routeRequest( final Location startLocation, final Location targetLocation ) {
        // Every getter result is dereferenced, so both locations must carry a coordinate and an
        // address.
        final Intent calcRouteIntent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE");
        calcRouteIntent.putExtra("START_LAT", startLocation.getCoordinate().getLatitude());
        calcRouteIntent.putExtra("START_LON", startLocation.getCoordinate().getLongitude());
        calcRouteIntent.putExtra("START_CITY", startLocation.getAddress().getCity());
        calcRouteIntent.putExtra("START_PLZ", startLocation.getAddress().getPostalCode());
        calcRouteIntent.putExtra("START_STREET", startLocation.getAddress().getStreet());
        calcRouteIntent.putExtra("START_NUMBER", startLocation.getAddress().getHouseNumber());
        calcRouteIntent.putExtra("TARGET_LAT", targetLocation.getCoordinate().getLatitude());
        calcRouteIntent.putExtra("TARGET_LON", targetLocation.getCoordinate().getLongitude());
        calcRouteIntent.putExtra("TARGET_CITY", targetLocation.getAddress().getCity());
        calcRouteIntent.putExtra("TARGET_PLZ", targetLocation.getAddress().getPostalCode());
        calcRouteIntent.putExtra("TARGET_STREET", targetLocation.getAddress().getStreet());
        calcRouteIntent.putExtra("TARGET_NUMBER", targetLocation.getAddress().getHouseNumber());
        return calcRouteIntent;
    }

    final void setTargetTextColor(final int color) {
        targetCityEditText.setTextColor(color);
        targetPostalEditText.setTextColor(color);
        targetHouseNumberEditText.setTextColor(color);
        targetStreetEditText.setTextColor(color);
    }

    /**
     * Puts the start fields into the waiting-for-GPS state: the city field shows the locating hint
     * and blinks, and the other fields are blanked. It takes a color resource id and resolves it
     * here.
     */
    private void showLocatingState(int color) {
        startCityEditText.setTextColor(getResources().getColor(color));
        startPostalEditText.setTextColor(getResources().getColor(color));
        startStreetEditText.setTextColor(getResources().getColor(color));
        startHouseNumberEditText.setTextColor(getResources().getColor(color));
        startCityEditText.setText(getResources().getString(R.string.here_nav_to_locating_hint));
        startCityEditText.setAnimation(BitmapHelper.createBlinkAnimation());
        startPostalEditText.setText("");
        startStreetEditText.setText("");
        startHouseNumberEditText.setText("");
    }

    /**
     * Resets the start fields to their hint texts so an address can be typed in; buildAddress
     * later drops the city and postal hints. It takes a color resource id and stops the blinking.
     */
    final void showManualInputState(int color) {
        startCityEditText.setTextColor(getResources().getColor(color));
        startPostalEditText.setTextColor(getResources().getColor(color));
        startStreetEditText.setTextColor(getResources().getColor(color));
        startHouseNumberEditText.setTextColor(getResources().getColor(color));
        startCityEditText.setAnimation(null);
        startCityEditText.setText(getResources().getString(R.string.here_nav_to_city));
        startPostalEditText.setText(getResources().getString(R.string.here_nav_to_postal));
        startStreetEditText.setText(getResources().getString(R.string.here_nav_to_street));
        startHouseNumberEditText.setText(getResources().getString(R.string.here_nav_to_number));
    }

    /**
     * Runs a HintResetRunnable with the given color resource on the UI thread, so it can be called
     * from callback threads; the fragment must be attached.
     */
    final void applyTextColorOnUiThread(final int colorRes) {
        this.getActivity().runOnUiThread(new HintResetRunnable(this, colorRes));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The inflated view is kept across view re-creation, so field references are
        // looked up once.
        if( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_here_navigate_to, container, false);
            targetPostalEditText = (EditText) rootView.findViewById(R.id.targetPostalEditText);
            targetStreetEditText = (EditText) rootView.findViewById(R.id.targetStreetEditText);
            targetHouseNumberEditText = (EditText) rootView.findViewById(R.id.targetHouseNumberEditText);
            targetCityEditText = (EditText) rootView.findViewById(R.id.targetCityEditText);

            startCityEditText = (EditText) rootView.findViewById(R.id.startCityEditText);
            startPostalEditText = (EditText) rootView.findViewById(R.id.startPostalEditText);
            startStreetEditText = (EditText) rootView.findViewById(R.id.startStreetEditText);
            startHouseNumberEditText = (EditText) rootView.findViewById(R.id.startHouseNumberEditText);

            mapContainer = (FrameLayout) rootView.findViewById(R.id.mapNavigateTo);
            calcRouteContainer = (FrameLayout) rootView.findViewById(R.id.calcRouteButtonFrameLayout);

            // The locating state is shown before any GPS answer can arrive, because the receivers
            // register only in onResume, which runs after onCreateView.
            showLocatingState(R.color.middle_gray);
            applyTextColorOnUiThread(R.color.middle_gray);
            calcRouteButton = (MultiStateButtonCalcRoute) rootView.findViewById(R.id.multiStateButtonStartNavigation);
        } else if( rootView.getParent() != null ) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The map fragment is looked up by tag rather than created here. If it or its view is
        // missing, both the map and the GPS request are skipped.
        mapFragment = (MapFragment) getFragmentManager().findFragmentByTag("HERE_FRAGMENT");

        if( mapFragment != null && mapFragment.getView() != null ) {
            mapView = mapFragment.getView();
            mapView.setTag("HERE_VIEW");

            // The map view is added only when the container does not already hold it, and the GPS
            // request is sent only on that new attachment.
            if( mapContainer.findViewWithTag("HERE_VIEW") == null ) {
                mapContainer.addView(mapView);
                final Intent gpsCoordinatesIntent = new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION");
                getActivity().startService(gpsCoordinatesIntent.setPackage(getActivity().getPackageName()));
            }

            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        }

        // The listener is set on every view creation, replacing the previous one, because the
        // button is reused along with rootView.
        calcRouteButton.setOnClickListener(new NavigateClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A view can have only one parent. Detaching the shared map view here lets it be attached
        // again later, by onCreateView or elsewhere.
        if( mapContainer != null && mapView != null ) {
            mapContainer.removeView(mapView);
        }

        // Paired with the three registrations in onResume, so broadcasts that arrive while paused
        // are not delivered.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(gpsReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(reverseGeocodeReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(routeResultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receivers are registered after onCreateView, so the edit-text fields they write to
        // already exist.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
                gpsReceiver, new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
                reverseGeocodeReceiver, new IntentFilter("rb.gui.opencar.Nokia_HERE_Navigation.Service.REVERSE_GEOCODE_RESULT"));
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
                routeResultReceiver, new IntentFilter("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION"));
    }
}
