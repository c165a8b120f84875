/*
 * Handles DetailsFragment's engine button by swapping a new EngineFragment into the details frame.
 * No back stack entry is added, so the replaced fragment is destroyed rather than kept, and commit
 * applies the change asynchronously.
 */
package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.daldera.jellycar.R;

class EngineButtonListener implements View.OnClickListener {
    final DetailsFragment detailsFragment;

    EngineButtonListener(DetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override

    public void onClick(View view) {
        // Each click shows a new fragment instance, replacing any fragment already in the
        // details frame.
        detailsFragment.frameLayout.removeAllViews();
        Fragment fragment = new EngineFragment();
        FragmentTransaction fragmentTransaction = detailsFragment.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.obd_details_frame_layout, fragment);
        fragmentTransaction.commit();
    }
}
