/*
 * Opens the weather map by queuing a deferred swap of the center container only.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherMapFragment;

class WeatherMapClickListener implements View.OnClickListener {

    final WeatherBottomBarFragment fragment;

    WeatherMapClickListener(WeatherBottomBarFragment weatherBottomBarFragment) {
        fragment = weatherBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        // Replace center fragment with Map Fragment.
        FragmentNavigator.replaceFragmentDeferred(null, WeatherMapFragment.class, R.id.center_fragment, null, null);
    }
}
