package com.daldera.jellycar.RBOBD.fragments;

/**
 * Self-rescheduling loop for EngineFragment, queueing only while the service runs.
 */
class EnginePollTask implements Runnable {
    final EngineFragment fragment;

    EnginePollTask(EngineFragment fragment) {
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
