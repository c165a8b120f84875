/*
 * Computes one frame of CircularProgressView's animation and then schedules itself again, so it
 * keeps running as a loop.
 */
package com.daldera.jellycar.RBUtils;

/**
 * Drives regular screen updates
 */
class ProgressTicker implements Runnable {
    final CircularProgressView view;

    ProgressTicker(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.currentTime = System.currentTimeMillis();
        // For example, 1250 ms elapsed with a 500 ms cycle gives cycleTime 250 and progress 0.5;
        // the delay 1000/60 is 16 ms in long arithmetic.
        view.cycleTime = (view.currentTime - view.startTime) % view.cycleDuration;
        view.progress = (double)view.cycleTime / view.cycleDuration;
        view.invalidate();
        view.handler.postDelayed(view.ticker, 1000L/60L);
    }
}
