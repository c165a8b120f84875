/*
 * Shows the truck timer log by queuing a deferred swap of the center container only.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBTruckTimer.LogFragment;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class TruckTimerLogClickListener implements View.OnClickListener {

    final TruckTimerBottomBarFragment fragment;

    TruckTimerLogClickListener(TruckTimerBottomBarFragment truckTimerBottomBarFragment) {
        fragment = truckTimerBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        // The bottom container is not swapped, so the truck timer bar stays visible over the log.
        FragmentNavigator.replaceFragmentDeferred(null, LogFragment.class, R.id.center_fragment, null, null);
    }
}
