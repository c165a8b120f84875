/*
 * Posted when the target geocode returns no matches. It removes the progress view from
 * calcRouteContainer and adds the route button back, so the route can be asked for again.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

class TargetNoResultRunnable implements Runnable {
    final TargetGeocodeListener owner;

    TargetNoResultRunnable(TargetGeocodeListener targetGeocodeListener) {
        this.owner = targetGeocodeListener;
    }

    public void run() {
        owner.owner.owner.owner.calcRouteContainer.removeView(owner.owner.owner.owner.progressView);
        owner.owner.owner.owner.calcRouteContainer.addView(owner.owner.owner.owner.calcRouteButton);
    }
}
