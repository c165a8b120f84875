package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.daldera.jellycar.R;

/**
 * Shows FuelFragment in the details frame.
 */
class FuelButtonListener implements View.OnClickListener {
    final DetailsFragment detailsFragment;

    FuelButtonListener(DetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override

    public void onClick(View view) {
        // Each click replaces the shown fragment with a new FuelFragment, which binds and polls on its own.
        detailsFragment.frameLayout.removeAllViews();
        Fragment fragment = new FuelFragment();
        FragmentTransaction fragmentTransaction = detailsFragment.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.obd_details_frame_layout, fragment);
        fragmentTransaction.commit();
    }
}
