/*
 * Goes back from the weather screen. It queues deferred swaps that put the main page in the center
 * container and the home bottom bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.menu.MainPageFragment;

class WeatherBackClickListener implements View.OnClickListener {

    final WeatherBottomBarFragment fragment;

    WeatherBackClickListener(WeatherBottomBarFragment weatherBottomBarFragment) {
        fragment = weatherBottomBarFragment;
    }

    /**
     * Only the center and bottom containers change. The top bar is left as it is.
     */
    @Override
    public void onClick(View v) {
        // Switch center fragment to main page.
        FragmentNavigator.replaceFragmentDeferred(null, MainPageFragment.class, R.id.center_fragment, null, null);
        // Switch active bottom bar from Weather to BottomBar Home
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null);
    }
}
