/*
 * Broadcast receiver that ends the wait for route calculation in NavigateToFragment. On the
 * expected action with a ROUTE_HAS_RESULT extra, it swaps the progress view back for the route
 * button, and a true result also moves the button to the "start" state.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NavigateToResultReceiver extends BroadcastReceiver {
    final NavigateToFragment owner;

    NavigateToResultReceiver(NavigateToFragment navigateToFragment) {
        this.owner = navigateToFragment;
    }

    public void onReceive(Context context, Intent intent) {
        // Intents with another action, or without the extra, are ignored, and the spinner keeps
        // showing.
        if ("rb.gui.opencar.Nokia_HERE_Navigation.Service.ROUTE_RESULT_NOTIFICATION".equals(intent.getAction()) && intent.hasExtra("ROUTE_HAS_RESULT")) {
            if (intent.getBooleanExtra("ROUTE_HAS_RESULT", false)) {
                owner.calcRouteContainer.removeView(owner.progressView);
                owner.calcRouteContainer.addView(owner.calcRouteButton);
                owner.calcRouteButton.setCURRENT_STATE("start");
                // refreshDrawableState makes the button redraw to match the state just set.
                owner.calcRouteButton.refreshDrawableState();
                return;
            }
            // On failure the button comes back in its current state, so the route can be asked
            // for again.
            owner.calcRouteContainer.removeView(owner.progressView);
            owner.calcRouteContainer.addView(owner.calcRouteButton);
            Log.d("HereNavigateToFragment:", "Route calculation failed.");
        }
    }
}
