/*
 * Runs one polling step: if the poller's service connection reports running it queues the poller's
 * commands, and either way it posts the poller's pollTask again one second later.
 */
package com.daldera.jellycar.RBOBD.fragments;

class ObdMonitorRunnable implements Runnable {

    final MainFragment poller;

    ObdMonitorRunnable(MainFragment poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        if (poller.serviceConnection.isRunning()) {
            poller.queueCommands();
        }

        // run again in 1s
        poller.handler.postDelayed(poller.pollTask, 1000);
    }

}
