/*
 * Builds the navigation start screen and routes its traffic. On the first view creation it
 * inflates the layout once, binds the in-app billing service through BillingServiceConnection, and
 * fills the grid with ConfigItem entries that MainMenuClickListener opens; every view creation
 * also asks the GPS service for a location. Between onResume and onPause it listens on local
 * broadcasts: LocationReceiver stores each fix in currentLocation, and RouteFailureReceiver logs
 * failed routes. The package-private fields are state shared with these helper classes.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.vending.billing.IInAppBillingService;
import com.daldera.jellycar.R;
import com.daldera.jellycar.adapter2.ConfigItemAdapter;
import com.daldera.jellycar.model.ConfigItem;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview screen for navigation services. Contains buttons
 * for "Navigate To", "POI Search" and "Last Routes".
 */
public class NaviMainFragment extends Fragment {

    View selectedView;
    View rootView;
    GridView menuGrid;
    /**
     * Holds the last GPS fix. It stays null until the first non-null location broadcast arrives.
     */
    GeoCoordinate currentLocation;
    /**
     * Non-null only while the service is connected; onDestroyView unbinds only in that case.
     */
    IInAppBillingService billingService;
    /**
     * The receivers are created once per fragment instance and reused for every register and
     * unregister pair in onResume and onPause.
     */
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);
    private BroadcastReceiver routeFailureReceiver = new RouteFailureReceiver(this);
    ServiceConnection billingConnection = new BillingServiceConnection(this);

    /**
     * The list order is the grid order, and each item's class is the fragment that a tap on it
     * opens.
     */
    private List<ConfigItem> buildMenuItems() {
        final ArrayList<ConfigItem> arrayList = new ArrayList<>();

        arrayList.add(new ConfigItem(getResources().getString(R.string.here_main_navigate_to),
                "",
                R.drawable.navigate_to_48x48,
                NavigateToFragment.class,
                null,
                null));

        arrayList.add(new ConfigItem(getResources().getString(R.string.here_main_POI),
                "",
                R.drawable.navi_poi_48x48,
                PoiSearchFragment.class,
                null,
                null));

        arrayList.add(new ConfigItem(getResources().getString(R.string.here_main_last_routes),
                "",
                R.drawable.navi_last_routes,
                LastRoutesFragment.class,
                null,
                null));

        return arrayList;
    }

    /**
     * Sends a route request to the route service with this app's package set on the intent. Only
     * the four coordinates are sent, with no address fields, and the fragment must be attached.
     */
    final void startRouteCalculation(final double startLat,
                                     final double startLon,
                                     final double targetLat,
                                     final double targetLon) {
        final Intent calcRouteIntent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE");
        calcRouteIntent.putExtra("START_LAT", startLat);
        calcRouteIntent.putExtra("START_LON", startLon);
        calcRouteIntent.putExtra("TARGET_LAT", targetLat);
        calcRouteIntent.putExtra("TARGET_LON", targetLon);
        getActivity().startService(calcRouteIntent.setPackage(getActivity().getPackageName()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Reuse the already inflated view on later calls
        if( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_here_main, container, false);

            // Binding happens only on the first inflation, since the view and its setup are reused
            // afterwards; the package is set explicitly for binding by action.
            final Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            billingIntent.setPackage("com.android.vending");
            getActivity().bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);

            menuGrid = (GridView) rootView.findViewById(R.id.naviMainModulesView);
            final ConfigItemAdapter menuItemAdapter = new ConfigItemAdapter(buildMenuItems(), rootView.getContext());

            menuGrid.setAdapter(null);
            menuGrid.setAdapter(menuItemAdapter);

            // savedInstanceState becomes the arguments bundle for fragments opened from the menu,
            // so it is null on a fresh start.
            menuGrid.setOnItemClickListener(new MainMenuClickListener(this, savedInstanceState));

        } else {
            // A reused view may still hang in its previous container. A view can have only one
            // parent, so it must be detached before it is returned again.
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if( parent != null ) {
                parent.removeView(rootView);
            }
        }

        // This is requested on every view creation. The answer arrives through locationReceiver,
        // which is registered only from onResume.
        final Intent gpsCoordinatesIntent = new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION");
        getActivity().startService(gpsCoordinatesIntent.setPackage(getActivity().getPackageName()));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if( billingService != null ) {
            getActivity().unbindService(billingConnection);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with the registrations in onResume, this means route results and GPS fixes that
        // arrive while paused are not delivered here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(routeFailureReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                routeFailureReceiver, new IntentFilter("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                locationReceiver, new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
    }
}
