/*
 * Goes back from the truck timer screen. It queues deferred swaps that put the main page in the
 * center container and the home bottom bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.menu.MainPageFragment;

class TruckTimerBackClickListener implements View.OnClickListener {

    final TruckTimerBottomBarFragment fragment;

    TruckTimerBackClickListener(TruckTimerBottomBarFragment truckTimerBottomBarFragment) {
        fragment = truckTimerBottomBarFragment;
    }

    /**
     * The top bar container is left as it is.
     */
    @Override
    public void onClick(View v) {
        // Replace center fragment with MainPage fragment.
        FragmentNavigator.replaceFragmentDeferred(null, MainPageFragment.class, R.id.center_fragment, null, null);
        // Switch active bottom bar from Truck Timer to BottomBar Home
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null);
    }
}
