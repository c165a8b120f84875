/*
 * Stores the truck timer's start-up flag in settings as soon as the check box changes, with no
 * separate save step.
 */
package com.daldera.jellycar.config;

import android.widget.CompoundButton;

class TruckTimerCheckedListener
        implements CompoundButton.OnCheckedChangeListener{

    final TruckTimerFragment fragment;

    TruckTimerCheckedListener(TruckTimerFragment intentFragment) {
        fragment = intentFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.settings.setTruckTimerActiveAtStartup(isChecked);
    }
}
