/*
 * Logs failed route calculations for NaviMainFragment, while successful results get no reaction
 * here. It is registered only between the fragment's onResume and onPause.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class RouteFailureReceiver extends BroadcastReceiver {

    final NaviMainFragment fragment;

    RouteFailureReceiver(NaviMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if( "rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION".equals(intent.getAction()) ) {
            // A missing flag is not treated as a failure; only an explicit false is logged.
            if( intent.hasExtra("ROUTE_HAS_RESULT") ) {
                if( !intent.getBooleanExtra("ROUTE_HAS_RESULT", false) ) {
                    Log.d("HerePOIResultFragment:", "Route calculation failed.");
                }
            }
        }
    }
}
