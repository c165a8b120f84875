package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

/**
 * Puts the route button back in place of the progress indicator; needs the UI thread.
 */
class ViewSwapTask implements Runnable {

    final ReverseGeocodeListener listener;

    ViewSwapTask(ReverseGeocodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The progress view is removed before the button is added, so both never share the
        // container; a button still in place (no route asked for yet) stays as it is.
        listener.receiver.fragment.calcRouteContainer.removeView(listener.receiver.fragment.progressView);
        if (listener.receiver.fragment.calcRouteButton.getParent() == null)
            listener.receiver.fragment.calcRouteContainer.addView(listener.receiver.fragment.calcRouteButton);
    }
}
