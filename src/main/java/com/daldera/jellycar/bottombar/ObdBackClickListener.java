/*
 * Goes back from the OBD screen. It queues deferred swaps that put the main page in the center
 * container and the home bottom bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.menu.MainPageFragment;

class ObdBackClickListener implements View.OnClickListener {

    final ObdBottomBarFragment fragment;

    ObdBackClickListener(ObdBottomBarFragment obdBottomBarFragment) {
        fragment = obdBottomBarFragment;
    }

    /**
     * Unlike BluetoothBackClickListener, this leaves the top bar container unchanged.
     */
    @Override
    public void onClick(View v) {
        // Replace center fragment with MainPage fragment
        FragmentNavigator.replaceFragmentDeferred(null, MainPageFragment.class, R.id.center_fragment, null, null);
        // Switch active bottom bar from OBD to BottomBar Home
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null);
    }
}
