/*
 * Goes back from started navigation. It puts the navigation main fragment in the center container
 * and an empty bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NaviMainFragment;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class NaviGoBackClickListener implements View.OnClickListener {

    final NaviStartedBottomBarFragment fragment;

    NaviGoBackClickListener(NaviStartedBottomBarFragment naviStartedBottomBarFragment) {
        fragment = naviStartedBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's own activity is passed to the non-deferred replaceFragment. getActivity()
        // is null if the fragment is detached.
        FragmentNavigator.replaceFragment(fragment.getActivity(), null, NaviMainFragment.class, R.id.center_fragment, null, null, null);
        FragmentNavigator.replaceFragment(fragment.getActivity(), null, BottomBarEmptyFragment.class, R.id.bottom_fragment, null, null, null);
    }
}
