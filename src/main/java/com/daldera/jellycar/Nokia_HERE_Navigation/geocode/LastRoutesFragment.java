/*
 * Shows the recent routes kept in app settings as a list and listens for route-result broadcasts
 * while resumed. The inflated view is created once and reused when the view is recreated. Item
 * clicks go to a RecentRouteClickListener and broadcasts to a LastRoutesResultReceiver, and both
 * are given this fragment.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.Nokia_HERE_Navigation.Services.RecentRouteEntry;
import com.daldera.jellycar.Nokia_HERE_Navigation.adapters.LastRouteAdapter;
import com.here.android.mpa.mapping.MapFragment;

import java.util.ArrayList;

public class LastRoutesFragment extends Fragment {

    ListView routesListView;

    /**
     * Created once with the fragment and registered in onResume and unregistered in onPause as the
     * same instance, so the two calls pair up.
     */
    private BroadcastReceiver routeResultReceiver = new LastRoutesResultReceiver(this);
    private View rootView;
    private MapFragment mapFragment;
    View placeholderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only on the first call, and later calls hand back the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_here_last_routes, container, false);
            routesListView = rootView.findViewById(R.id.lastRoutesListView);


            // Settings are initialised with the view's context before the stored route items are
            // read.
            AppSettings.getInstance().init(rootView.getContext());

            ArrayList<RecentRouteEntry> result = AppSettings.getInstance().getLastRouteItems();
            // Without stored items the list is left with no adapter and no click listener.
            if (result == null)
                return rootView;

            LastRouteAdapter adapter = new LastRouteAdapter(result, rootView.getContext());
            routesListView.setAdapter(null);
            routesListView.setAdapter(adapter);

            routesListView.setOnItemClickListener(new RecentRouteClickListener(this));

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The kept view may already be detached, in which case getParent() is null and
            // there is nothing to remove.
            if (parent != null)
                parent.removeView(rootView);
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
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(routeResultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so route results broadcast while the fragment is paused
        // are not delivered to it.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(routeResultReceiver, new IntentFilter("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION"));
    }
}
