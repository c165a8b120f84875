/*
 * Posted by StartGeocodeListener to the UI thread. It removes the progress view from
 * calcRouteContainer before adding the route button back.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

/**
 * Restores the route button when the start geocode finds nothing.
 */
class StartNoResultRunnable implements Runnable {
    final StartGeocodeListener owner;

    StartNoResultRunnable(StartGeocodeListener startGeocodeListener) {
        this.owner = startGeocodeListener;
    }

    public void run() {
        owner.owner.owner.calcRouteContainer.removeView(owner.owner.owner.progressView);
        owner.owner.owner.calcRouteContainer.addView(owner.owner.owner.calcRouteButton);
    }
}
