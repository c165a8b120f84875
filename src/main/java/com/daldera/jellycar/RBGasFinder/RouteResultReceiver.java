package com.daldera.jellycar.RBGasFinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NavigationStartedFragment;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

/**
 * This class is a route result receiver for the result the service returns with calculated routes.
 */

class RouteResultReceiver extends BroadcastReceiver {
    final GasFinderFragment fragment;

    /**
     * Constructor for this class.
     * @param gasFinderFragment The GasFinderFragment which owns this BroadcastReceiver.
     */
    RouteResultReceiver(final GasFinderFragment gasFinderFragment) {
        super();
        fragment = gasFinderFragment;
    }

    /**
     * This method is called when new data is received so it can be processed.
     * @param context Context
     * @param intent This is the intent returned by the service to whom a request was sent previously.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION".equals(intent.getAction())) {
            // Without the extra nothing happens; a false value is only logged and leaves the
            // loading state unchanged.
            if(intent.hasExtra("ROUTE_HAS_RESULT")) {
                if(intent.getBooleanExtra("ROUTE_HAS_RESULT", false)) {
                    fragment.showResults();
                    // A successful route hides the loading indicator and replaces the center
                    // fragment with the navigation screen.
                    FragmentNavigator.replaceFragment(fragment.getActivity(), null, NavigationStartedFragment.class, R.id.center_fragment, null, null, null);
                }
                else {
                    Log.d("HereNavigateToFragment:", "Route calculation failed.");
                }
            }
        }
    }
}
