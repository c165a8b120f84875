/*
 * Reads the "TRUCK_TIMER_VALUE" int from each broadcast, or 0 when it is missing, and posts a
 * ValueUpdateRunnable to the fragment's handler so that updateProgress runs there and not inside
 * onReceive.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeReceiver extends BroadcastReceiver
{
    final TimerFragment fragment;

    TimeReceiver(TimerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get extra data included in the Intent
        int value = intent.getIntExtra("TRUCK_TIMER_VALUE", 0);

        // post ui update
        fragment.handler.post( new ValueUpdateRunnable(this, value));
    }
}
