/*
 * Shows OBD details by queuing a deferred swap of the center container to the details fragment.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBOBD.fragments.DetailsFragment;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class ObdDetailsClickListener implements View.OnClickListener {

    final ObdBottomBarFragment fragment;

    ObdDetailsClickListener(ObdBottomBarFragment obdBottomBarFragment) {
        fragment = obdBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        // Switch center fragment to details fragment
        FragmentNavigator.replaceFragmentDeferred(null, DetailsFragment.class, R.id.center_fragment, null, null);
    }
}
