package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.daldera.jellycar.R;

/**
 * Shows EngineFragment in the details frame.
 */
class EngineButtonListener implements View.OnClickListener {
    final DetailsFragment detailsFragment;

    EngineButtonListener(DetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override

    public void onClick(View view) {
        // Each click adds a new fragment instance; older fragments are not removed from the
        // manager, only their views.
        detailsFragment.frameLayout.removeAllViews();
        Fragment fragment = new EngineFragment();
        FragmentTransaction fragmentTransaction = detailsFragment.getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.obd_details_frame_layout, fragment);
        fragmentTransaction.commit();
    }
}
