package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.daldera.jellycar.R;

/**
 * Shows AirFragment in the details frame.
 */
class AirButtonListener implements View.OnClickListener {
    final DetailsFragment detailsFragment;

    AirButtonListener(DetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override

    public void onClick(View view) {
        // Each click shows a new AirFragment, which binds and polls on its own, replacing any
        // fragment already in the details frame.
        detailsFragment.frameLayout.removeAllViews();
        Fragment fragment = new AirFragment();
        FragmentTransaction fragmentTransaction = detailsFragment.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.obd_details_frame_layout, fragment);
        fragmentTransaction.commit();
    }
}
