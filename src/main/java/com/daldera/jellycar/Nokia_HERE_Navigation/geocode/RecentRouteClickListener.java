/*
 * Handles taps on LastRoutesFragment's list of recent routes. The tapped row gets the selected
 * background and the previous row the default one, and the row's stored start and target
 * coordinates are sent to the route service as a calculate-route request, with no address fields.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.Nokia_HERE_Navigation.Services.RecentRouteEntry;

class RecentRouteClickListener implements AdapterView.OnItemClickListener {

    final LastRoutesFragment fragment;

    RecentRouteClickListener(LastRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final View viewAtPosition = ListViewUtils.getViewAtPosition(position, fragment.routesListView);

        // placeholderView holds the highlighted row. Tapping the same row again keeps its
        // highlight instead of resetting it.
        if( fragment.placeholderView != null && fragment.placeholderView != viewAtPosition ) {
            ListViewUtils.setBackgroundResource(fragment.placeholderView, R.drawable.list_style_default_border_bottom);
        }

        fragment.placeholderView = viewAtPosition;
        ListViewUtils.setBackgroundResourceIfNotNull(fragment.placeholderView, R.drawable.list_style_selected_border_bottom);

        final RecentRouteEntry item = (RecentRouteEntry) fragment.routesListView.getItemAtPosition(position);

        // Uses the same action and coordinate keys as NaviMainFragment.startRouteCalculation. The
        // outcome comes back as a route-result broadcast, which LastRoutesResultReceiver handles.
        final Intent calcRouteIntent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE");
        calcRouteIntent.putExtra("START_LAT", item.getStartLat());
        calcRouteIntent.putExtra("START_LON", item.getStartLon());
        calcRouteIntent.putExtra("TARGET_LAT", item.getTargetLat());
        calcRouteIntent.putExtra("TARGET_LON", item.getTargetLon());
        fragment.getActivity().startService(calcRouteIntent.setPackage(fragment.getActivity().getPackageName()));
    }
}
