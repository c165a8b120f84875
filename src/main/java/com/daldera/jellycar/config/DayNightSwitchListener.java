package com.daldera.jellycar.config;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class DayNightSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DayNightConfigFragment configFragment;
    final LinearLayout layout;

    DayNightSwitchListener(DayNightConfigFragment configFragment, LinearLayout layout) {
        this.configFragment = configFragment;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ( isChecked) {
            configFragment.hintText.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            configFragment.settings.setDaynightSwitch(true);

        } else {
            configFragment.hintText.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            configFragment.settings.setDaynightSwitch(false);
        }
    }
}
