/*
 * Runs on the UI thread after the start geocode fails. It takes the progress view out of
 * calcRouteContainer and puts the route button back, reaching the fragment through the owner
 * chain.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

class StartErrorViewRunnable implements Runnable {
    final StartGeocodeListener owner;

    StartErrorViewRunnable(StartGeocodeListener startGeocodeListener) {
        this.owner = startGeocodeListener;
    }

    public void run() {
        owner.owner.owner.calcRouteContainer.removeView(owner.owner.owner.progressView);
        owner.owner.owner.calcRouteContainer.addView(owner.owner.owner.calcRouteButton);
    }
}
