/*
 * Wired to DetailsFragment's other button. The transaction skips the back stack, so the replaced
 * fragment is destroyed rather than kept, and commit applies the swap asynchronously after onClick
 * returns.
 */
package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.daldera.jellycar.R;

class OtherButtonListener implements View.OnClickListener {
    final DetailsFragment detailsFragment;

    OtherButtonListener(DetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override

    public void onClick(View view) {
        // Each click replaces any fragment in the frame with a new ObdMoreFragment.
        detailsFragment.frameLayout.removeAllViews();
        Fragment fragment = new ObdMoreFragment();
        FragmentTransaction fragmentTransaction = detailsFragment.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.obd_details_frame_layout, fragment);
        fragmentTransaction.commit();
    }
}
