/*
 * Stops navigation: it sends the stop action to a service in this app. Then it puts the navigation
 * main fragment in the center container and an empty bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.content.Intent;
import android.view.View;

import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NaviMainFragment;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class NaviStopClickListener implements View.OnClickListener {

    final NaviStartedBottomBarFragment fragment;

    NaviStopClickListener(NaviStartedBottomBarFragment naviStartedBottomBarFragment) {
        fragment = naviStartedBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_STOP_NAVIGATION");
        // setPackage limits the intent to this app's package, which makes it explicit. Android 5.0
        // and later refuse implicit intents in startService.
        fragment.rootView.getContext().startService(intent.setPackage(fragment.rootView.getContext().getPackageName()));
        // startService only queues the stop request, so these screen swaps do not wait for
        // navigation to end.
        FragmentNavigator.replaceFragment(fragment.getActivity(), null, NaviMainFragment.class, R.id.center_fragment, null, null, null);
        FragmentNavigator.replaceFragment(fragment.getActivity(), null, BottomBarEmptyFragment.class, R.id.bottom_fragment, null, null, null);
    }
}
