/*
 * Opens the weather history screen. It queues deferred swaps that put the history fragment in the
 * center container and the home bottom bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherHistoryFragment;

class WeatherHistoryClickListener implements View.OnClickListener {

    final WeatherBottomBarFragment fragment;

    WeatherHistoryClickListener(WeatherBottomBarFragment weatherBottomBarFragment) {
        fragment = weatherBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.replaceFragmentDeferred(null, WeatherHistoryFragment.class, R.id.center_fragment, null, null);
        // This replaces the weather bar itself with the home bar. The map button's listener leaves
        // the weather bar in place.
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null);
    }
}
