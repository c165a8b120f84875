/*
 * Carries one timer value from TimeReceiver onto the fragment's handler and there passes it to
 * TimerFragment.updateProgress.
 */
package com.daldera.jellycar.RBTruckTimer;

class ValueUpdateRunnable implements Runnable
{
    final TimeReceiver receiver;
    final int value;

    ValueUpdateRunnable(TimeReceiver receiver, int value) {
        this.receiver = receiver;
        this.value = value;
    }

    @Override
    public void run()
    {
        receiver.fragment.updateProgress(value);
    }
}
