package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.menu.MainPageFragment;

/**
 * Leaves the gas finder for the main page and restores the home bottom bar.
 */
class GasFinderBackClickListener implements View.OnClickListener {

    final GasFinderBottomBarFragment fragment;

    GasFinderBackClickListener(GasFinderBottomBarFragment gasFinderBottomBarFragment) {
        fragment = gasFinderBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.replaceFragmentDeferred(null, MainPageFragment.class, R.id.center_fragment, null, null);
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null);
    }
}
