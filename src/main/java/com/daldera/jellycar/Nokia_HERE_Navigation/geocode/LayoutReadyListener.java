/*
 * Global layout listener that waits until the fragment's mapView has a non-zero width and height.
 * It then copies mapFragment into targetMapFragment and unregisters itself.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NavigateToFragment owner;

    LayoutReadyListener(NavigateToFragment owner) {
        this.owner = owner;
    }

    public void onGlobalLayout() {
        // Wait until the map view has a size, then stop listening
        if (owner.mapView.getHeight() > 0 && owner.mapView.getWidth() > 0) {
            owner.targetMapFragment = owner.mapFragment;

            ViewTreeObserver observer = owner.mapView.getViewTreeObserver();
            // Below API 16 only removeGlobalOnLayoutListener exists, so the SDK level picks the
            // call; without the removal, the check would rerun on every layout pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeOnGlobalLayoutListener(this);
            } else {
                observer.removeGlobalOnLayoutListener(this);
            }
        }
    }
}
