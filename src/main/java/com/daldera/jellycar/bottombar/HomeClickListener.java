package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.menu.MainPageFragment;

/**
 * Returns to the main page from any screen that shows the home bar.
 */
class HomeClickListener implements View.OnClickListener {

    final android.app.Fragment fragment;

    HomeClickListener(android.app.Fragment bottomBarFragment) {
        fragment = bottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.replaceFragment(fragment.getActivity(), null, MainPageFragment.class, R.id.center_fragment, null, null, null);
    }
}
