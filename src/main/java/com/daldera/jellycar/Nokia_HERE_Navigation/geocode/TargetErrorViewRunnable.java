/*
 * After the target geocode fails, this swaps the progress view in calcRouteContainer back for the
 * route button, reaching the fragment through three owner links.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

class TargetErrorViewRunnable implements Runnable {
    final TargetGeocodeListener owner;

    TargetErrorViewRunnable(TargetGeocodeListener targetGeocodeListener) {
        this.owner = targetGeocodeListener;
    }

    public void run() {
        owner.owner.owner.owner.calcRouteContainer.removeView(owner.owner.owner.owner.progressView);
        owner.owner.owner.owner.calcRouteContainer.addView(owner.owner.owner.owner.calcRouteButton);
    }
}
