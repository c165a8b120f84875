package com.daldera.jellycar.RBOBD.fragments;

/**
 * Self-rescheduling loop for AirFragment that only queues work while the service reports running.
 */
class AirPollTask implements Runnable {
    final AirFragment fragment;

    AirPollTask(AirFragment fragment) {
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
