/*
 * Handles the route service's result broadcast for LastRoutesFragment. A successful calculation
 * replaces the center pane with NavigationStartedFragment, a failed one is only logged, and a
 * broadcast without the result flag is ignored.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class LastRoutesResultReceiver extends BroadcastReceiver {

    final LastRoutesFragment fragment;

    LastRoutesResultReceiver(LastRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if( "rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION".equals(intent.getAction()) ) {
            // Only a flag that is actually present counts. A broadcast missing ROUTE_HAS_RESULT
            // does nothing, rather than falling into the failure branch through the false default
            // below.
            if( intent.hasExtra("ROUTE_HAS_RESULT") ) {
                if( intent.getBooleanExtra("ROUTE_HAS_RESULT", false) ) {
                    // Uses the fragment's activity, so the fragment must still be attached, and no
                    // argument bundle is passed to the new fragment.
                    FragmentNavigator.replaceFragment(fragment.getActivity(), null, NavigationStartedFragment.class, R.id.center_fragment, null, null, null);
                } else {
                    Log.d("HereNavigateToFragment:", "Route calculation failed.");
                }
            }
        }
    }
}
