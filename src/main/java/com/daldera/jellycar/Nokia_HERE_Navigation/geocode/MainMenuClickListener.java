/*
 * Handles taps on NaviMainFragment's menu grid. It moves the row highlight to the tapped cell,
 * then either sends a route request built from the fragment's GPS fix and the stored last
 * location, or replaces the center pane with the fragment class carried by the tapped ConfigItem.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.model.ConfigItem;
import com.here.android.mpa.common.GeoCoordinate;

class MainMenuClickListener implements AdapterView.OnItemClickListener {

    /**
     * This is the bundle handed to every fragment opened from the menu. NaviMainFragment passes
     * its savedInstanceState here, so it is null on a fresh start.
     */
    final Bundle arguments;
    final NaviMainFragment fragment;

    MainMenuClickListener(NaviMainFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        final View viewAtPosition = ListViewUtils.getViewAtPosition(position, fragment.menuGrid);

        // The old highlight is reset only when a different cell is tapped, so tapping the same
        // cell again keeps it selected.
        if( fragment.selectedView != null && fragment.selectedView != viewAtPosition ) {
            ListViewUtils.setBackgroundResource(fragment.selectedView, R.drawable.list_style_default_border_bottom);
        }

        fragment.selectedView = viewAtPosition;
        ListViewUtils.setBackgroundResourceIfNotNull(fragment.selectedView, R.drawable.list_style_selected_border_bottom);
        final ConfigItem item = (ConfigItem) fragment.menuGrid.getItemAtPosition(position);

        if( item.getTitle().equals("Car Locator") ) {
            // Route from the current position to the last stored location
            AppSettings.getInstance().init(view.getContext());
            final GeoCoordinate lastLocation = AppSettings.getInstance().getLastLocation();
            // If no GPS fix has arrived yet, the tap does nothing at all until LocationReceiver
            // has set currentLocation.
            if( fragment.currentLocation != null ) {
                fragment.startRouteCalculation(fragment.currentLocation.getLatitude(), fragment.currentLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude());
            }

        } else {
            FragmentNavigator.replaceFragment(fragment.getActivity(), arguments, item.getFragmentClass(), R.id.center_fragment, null, null, null);
        }
    }
}
