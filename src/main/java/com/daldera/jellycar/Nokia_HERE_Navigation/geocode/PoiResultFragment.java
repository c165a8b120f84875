/*
 * Runs a place search, lists the results and starts route calculation for a picked place. The
 * arguments give the request mode and search term, and the fragment asks the GPS service for a
 * location; GpsLocationReceiver runs the search once a location arrives. Results come back through
 * onCompleted, which fills the list sorted by distance and wires item clicks to
 * ResultItemClickListener. RouteResultReceiver switches to NavigationStartedFragment when a route
 * is found, and both receivers are registered only between onResume and onPause.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldera.jellycar.Nokia_HERE_Navigation.adapters.PoiResultAdapter;
import com.daldera.jellycar.R;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.search.Category;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.DiscoveryRequest;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.HereRequest;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.SearchRequest;

import java.util.Collections;
import java.util.List;

public class PoiResultFragment extends Fragment implements
        ResultListener {

    /**
     * 0 means text search and 2 category search; other values request no location and so start no
     * search.
     */
    int requestMode;
    String searchTerm;
    ListView resultList;
    /**
     * Set by GpsLocationReceiver before each search, so it is non-null whenever results can be
     * clicked.
     */
    Location currentLocation;

    private View rootView;
    private MapFragment mapFragment;
    private BroadcastReceiver gpsReceiver = new GpsLocationReceiver(this);
    private BroadcastReceiver routeReceiver = new RouteResultReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle receivedArguments = this.getArguments();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_here_poi_result, container, false);
            resultList = rootView.findViewById(R.id.poiResultList);

            // Without a REQUEST_MODE argument the view is returned with no location request, so
            // the list stays empty.
            if (receivedArguments != null && receivedArguments.containsKey("REQUEST_MODE")) {
                requestMode = receivedArguments.getInt("REQUEST_MODE", 0);
                switch (requestMode) {
                    case 0: // Search Term
                        // A missing SEARCH_TERM leaves searchTerm null; PoiSearchFragment leaves
                        // the key out for an empty term.
                        if (receivedArguments.containsKey("SEARCH_TERM")) {
                            searchTerm = receivedArguments.getString("SEARCH_TERM");
                        }

                        // The location is requested here, but the search itself waits for the
                        // location broadcast.
                        Intent gpsIntent = new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION");
                        getActivity().startService(gpsIntent.setPackage(getActivity().getPackageName()));

                        break;
                    case 2:
                        Intent gpsIntent2 = new Intent(
                                "com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION");
                        getActivity().startService(gpsIntent2.setPackage(getActivity().getPackageName()));
                        break;
                }
            } else return rootView;
        } else {
            // A kept view that is still attached elsewhere is detached so the container can take
            // it; either way the same view is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (rootView.getParent() != null)
                parent.removeView(rootView);
            else
                return rootView;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Remove map object
        if (mapFragment != null) {

            getFragmentManager()
                    .beginTransaction()
                    .remove(mapFragment)
                    .commit();

        }
    }

    @Override
    public void onCompleted(Object item, ErrorCode error) {
        // Both requests built here pass this fragment as their listener, so their results arrive
        // here and go on to onSearchResults as a result page.
        onSearchResults((DiscoveryResultPage) item, error);
    }

    public void searchText(String termToSearch, GeoCoordinate currentLocation) {
        DiscoveryRequest searchRequest = new
                SearchRequest(termToSearch)
                .setSearchCenter(currentLocation);
        // At most 30 results are requested per search.
        searchRequest.setCollectionSize(30);
        searchRequest.execute(this);
    }

    public void searchCategories(GeoCoordinate currentLocation) {

        try {
            // Eleven global categories are combined into one filter, so the search returns places
            // from any of them around the given center. An IllegalArgumentException while building
            // or running the request is caught, and then no results arrive.
            HereRequest hereRequest = new HereRequest()
                    .setSearchCenter(currentLocation);

            CategoryFilter filter = new CategoryFilter();
            filter.add(Category.Global.ACCOMMODATION);
            filter.add(Category.Global.ADMINISTRATIVE_AREAS_BUILDINGS);
            filter.add(Category.Global.BUSINESS_SERVICES);
            filter.add(Category.Global.EAT_DRINK);
            filter.add(Category.Global.FACILITIES);
            filter.add(Category.Global.GOING_OUT);
            filter.add(Category.Global.LEISURE_OUTDOOR);
            filter.add(Category.Global.NATURAL_GEOGRAPHICAL);
            filter.add(Category.Global.SHOPPING);
            filter.add(Category.Global.SIGHTS_MUSEUMS);
            filter.add(Category.Global.TRANSPORT);

            hereRequest.setCategoryFilter(filter);
            hereRequest.setCollectionSize(30);

            hereRequest.execute(this);
        } catch (IllegalArgumentException e) {
        }
    }

    public void onSearchResults(DiscoveryResultPage results,
                                ErrorCode error) {
        // Results are shown only for a successful, non-empty page; on an error or an empty page
        // the list keeps whatever it showed before.
        if (error == ErrorCode.NONE &&
                results.getItems() != null &&
                !results.getItems().isEmpty()) {

            PoiResultAdapter adapter = new PoiResultAdapter(sortByDistance(results.getItems()), rootView.getContext());
            resultList.setAdapter(adapter);

            resultList.setOnItemClickListener(new
                                                      ResultItemClickListener(this));


        }
    }

    private List<DiscoveryResult> sortByDistance(List<DiscoveryResult> itemList) {
        // Sorts the given list in place and returns that same list, with nearer places first.
        Collections.sort(itemList, new DistanceComparator(this));
        return itemList;
    }

    final void startRouteCalculation(double startLat,
                                     double startLon, double targetLat, double targetLon) {
        // Sends the start and target coordinates to the navigation service, limited to this app's
        // package; the answer comes back as a route-result broadcast handled by
        // RouteResultReceiver.
        Intent routeIntent = new Intent(
                "rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE");
        routeIntent.putExtra("START_LAT", startLat);
        routeIntent.putExtra("START_LON", startLon);
        routeIntent.putExtra("TARGET_LAT", targetLat);
        routeIntent.putExtra("TARGET_LON", targetLon);
        getActivity().startService(routeIntent.setPackage(getActivity().getPackageName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both receivers are registered on resume and unregistered on pause, so a location or
        // route result broadcast while paused is missed.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(routeReceiver, new IntentFilter("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(gpsReceiver, new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(routeReceiver);
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(gpsReceiver);
    }
}
