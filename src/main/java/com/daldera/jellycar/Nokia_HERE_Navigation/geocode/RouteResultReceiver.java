/*
 * Handles route-result broadcasts for a result fragment: a found route replaces the center
 * fragment with NavigationStartedFragment, and a failed one is only logged.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class RouteResultReceiver extends BroadcastReceiver {
    final PoiResultFragment owner;
    RouteResultReceiver(PoiResultFragment poiResultFragment) {
        owner=poiResultFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION"
                .equals(intent.getAction())) {
            // A broadcast without ROUTE_HAS_RESULT is ignored entirely, with no navigation and no
            // log.
            if (intent.hasExtra("ROUTE_HAS_RESULT")) {
                if (intent.getBooleanExtra("ROUTE_HAS_RESULT", false)) {
                    // No saved state is passed, and the replacement uses the owner's activity.
                    FragmentNavigator.replaceFragment(owner.getActivity(), null,
                            NavigationStartedFragment.class, R.id.center_fragment,
                            null, null, null);
                } else {
                    Log.d("HerePOIResultFragment:", "Route calculation " +
                            "failed.");
                }
            }
        }
    }
}
