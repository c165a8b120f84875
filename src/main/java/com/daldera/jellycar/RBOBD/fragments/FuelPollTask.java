package com.daldera.jellycar.RBOBD.fragments;

/**
 * Self-rescheduling loop for FuelFragment that queues work only while the service runs.
 */
class FuelPollTask implements Runnable {
    final FuelFragment fragment;

    FuelPollTask(FuelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if (fragment.serviceConnection.isRunning()) {
            fragment.queueCommands();// Queue commands if service is running
        }


        // run again in one second
        fragment.handler.postDelayed(fragment.pollTask, 1000);
    }

}
