/*
 * Handles the continue-driving button by setting the current relax time value in the fragment's
 * AppSettings to 0; the fragment's truckTimerManager must already be set.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.view.View;

class ContinueClickListener implements View.OnClickListener
{
    final AlarmFragment fragment;

    ContinueClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.truckTimerManager.setCurrentRelaxTimeValue(0);
    }
}
