package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

/**
 * Drops the spinner when the start geocode finds nothing; the button is not restored here.
 */
class StartNoResultRunnable implements Runnable {
    final StartGeocodeListener owner;

    StartNoResultRunnable(StartGeocodeListener startGeocodeListener) {
        this.owner = startGeocodeListener;
    }

    public void run() {
        owner.owner.owner.calcRouteContainer.removeView(owner.owner.owner.progressView);
    }
}
