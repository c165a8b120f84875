/*
 * Leaves the browser for a search screen by queuing two deferred fragment swaps through
 * FragmentNavigator. One puts the search fragment in the center container, and the other puts an
 * empty bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.GoogleSearch.GoogleSearchFragment;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class BrowserSearchClickListener implements View.OnClickListener {

    final BrowserBottomBarFragment fragment;

    BrowserSearchClickListener(BrowserBottomBarFragment browserBottomBarFragment) {
        fragment = browserBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        //Google Search
        FragmentNavigator.replaceFragmentDeferred(null, GoogleSearchFragment.class, R.id.center_fragment, null, null);
        // Swapping the bottom container replaces this browser bar, whose buttons send browser
        // commands, with an empty bar.
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarEmptyFragment.class, R.id.bottom_fragment, null, null);
    }
}
