/*
 * Handles the break button by setting the continuous driving value in the fragment's AppSettings
 * to 0; the fragment's truckTimerManager must already be set.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.view.View;

class BreakClickListener implements View.OnClickListener
{
    final AlarmFragment fragment;

    BreakClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.truckTimerManager.setContinuousDrivingValue(0);
    }
}
