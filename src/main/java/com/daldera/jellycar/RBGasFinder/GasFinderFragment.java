package com.daldera.jellycar.RBGasFinder;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBUtils.AppSettings;

/**
 * This fragment handles all UI for showing and selecting a destination with a gas station in it.
 */

public class GasFinderFragment extends Fragment {

    /** Set the main root view */
    View rootView;
    /** Set the list view with all results */
    ListView resultListView;
    private FrameLayout containerView;
    LinearLayout searchLayout;
    private ImageButton searchButton;
    EditText searchEditText;
    AppSettings locationHelper;
    private CircularProgressView loadingIndicator;
    Location currentLocation;
    /**
     * An adapter(like a fancy ArrayAdapter) that will provide the data and view items.
     */
    GasItemAdapter resultAdapter;
    private BroadcastReceiver gpsReceiver = new GpsLocationReceiver(this);
    private BroadcastReceiver routeReceiver = new RouteResultReceiver(this);
    private BroadcastReceiver geocodeReceiver = new GeocodeResultReceiver(this);
    /**
     * Results are handled on a Handler built on the thread that creates this fragment, so
     * onReceiveResult can update views.
     */
    private final ResultReceiver resultReceiver = new GasItemsResultReceiver(this, new Handler());
    private BroadcastReceiver bottomBarReceiver = new BottomBarSearchReceiver(this);

    /**
     * Removes the progress indicator and shows the result list.
     */
    final void showResults() {
        // The indicator is only removed when one exists; the container is hidden anyway and, like
        // the list view, must already be set.
        if(this.containerView != null && this.loadingIndicator != null) {
            this.containerView.removeView(this.loadingIndicator);
        }

        // The list view and container must already be bound by onCreateView, or this throws.
        this.containerView.setVisibility(View.GONE);
        this.resultListView.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to ask the background service to search for gas stations with a specific location and search radius.
     * @param latitude double, representing the latitude of the location from which the search should be starting.
     * @param longitude double, representing the longitude of the location from which the search should be starting.
     */
    final void requestStations(double latitude, double longitude) {
        Intent intent = new Intent("com.daldera.jellycar.RBGasFinderService.ACTION_GET_GAS_STATIONS");
        intent.putExtra("GAS_FINDER_RESULT_RECEIVER", resultReceiver);
        intent.putExtra("GAS_FINDER_LAT", latitude);
        intent.putExtra("GAS_FINDER_LON", longitude);
        // The radius is an int extra, matching getIntExtra in the service.
        intent.putExtra("GAS_FINDER_RADIUS", locationHelper.getGasFinderRadius());
        // An implicit service intent that is found only by its action.
        rootView.getContext().startService(intent.setPackage(rootView.getContext().getPackageName()));
    }

    /**
     * This method is used to add a progress indicator to a certain location in the GasFinderFragment.
     */
    final void showLoading() {
        this.resultListView.setVisibility(View.GONE);
        this.containerView.setVisibility(View.VISIBLE);

        // A new indicator is added on each call, while showResults removes only the last one, so
        // earlier ones stay in the container.
        this.loadingIndicator = new CircularProgressView(getActivity(), "Loading...", 100, 10);
        this.loadingIndicator.setMinimumHeight(100);
        this.loadingIndicator.setMinimumWidth(100);
        this.containerView.addView(this.loadingIndicator);
    }


    /**
     * Is much similar to onCreate() in an Activity, is called when this fragment is first created. This method is internally called by the android OS when this fragment is meant to be shown on the display.
     * @param savedInstanceState Bundle, holding the previously saved states and data by this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, and with it rootView, is kept over configuration changes, which is why
        // onCreateView may reuse the view.
        this.setRetainInstance(true);
    }

    /**
     * This method is called from the Android OS to create and fill this fragment view with content.
     * @param inflater LayoutInflater, to inflate a view out of a layout XML-file.
     * @param container ViewGroup, the container in which this fragment is integrated.
     * @param savedInstanceState Bundle, containing all saved fragment data.
     * @return View, the actual fragment view to be inflated or already inflated if the view cannot be recreated but only got saved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {

        // A retained view still attached to its old parent must be detached before it is returned,
        // or adding it again would throw.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_gas_finder,
                    container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }

        this.resultListView = (ListView)rootView.findViewById(R.id.gas_finder_result_listview);
        this.containerView = (FrameLayout)rootView.findViewById(R.id.gas_finder_container_view);
        this.searchLayout = (LinearLayout)rootView.findViewById(R.id.gas_finder_main_search_linear_layout);
        this.searchButton = (ImageButton)rootView.findViewById(R.id.gas_finder_main_search_button);
        this.searchEditText = (EditText)rootView.findViewById(R.id.gas_finder_main_search_edit_text);

        // The search bar starts hidden, and clicking search hides it again.
        this.searchLayout.setVisibility(View.GONE);
        //begin reading configuration data

        AppSettings.getInstance().init(rootView.getContext());
        this.locationHelper = AppSettings.getInstance();

        // progress indicator
        showLoading();

        // The location reply arrives through GpsLocationReceiver, which is only registered in
        // onResume; results broadcast before then are lost.
        rootView.getContext().startService(new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION").setPackage(rootView.getContext().getPackageName()));


        this.searchButton.setOnClickListener(new SearchClickListener(this));

        return rootView;
    }

    /**
     * This method is called when this fragment is paused, e.g. when another view is shown on top of this fragment.
     * Usually onPause() needs to unregister all Broadcast receivers used to switch off all 'listeners' which might cause unnecessary background execution of other services.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the four receivers registered in onResume, so broadcasts are not handled
        // while the fragment is paused.
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).unregisterReceiver(this.gpsReceiver);
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).unregisterReceiver(this.routeReceiver);
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).unregisterReceiver(this.bottomBarReceiver);
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).unregisterReceiver(this.geocodeReceiver);
    }

    /**
     * This method is called when this fragment is resumed, if one View was on top of this fragment and thus this view has been paused.
     * Usually onResume() needs to register all Broadcast receivers used to turn on all 'listeners' which might support real time capabilities for this fragment(e.g. a Service running in the background which constantly computes data and "yells" when there is a result - 'listener').
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each receiver is registered with exactly the action it checks in onReceive.
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).registerReceiver(this.gpsReceiver, new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).registerReceiver(this.routeReceiver, new IntentFilter("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION"));
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).registerReceiver(this.bottomBarReceiver, new IntentFilter("GAS_FINDER_BOTTOMBAR_RECEIVER"));
        android.support.v4.content.LocalBroadcastManager.getInstance(this.rootView.getContext()).registerReceiver(this.geocodeReceiver, new IntentFilter("com.example.android.googlegeocoderintentservice.action.ADDRESS_RESULT"));
    }
}
