package com.daldera.jellycar.bottombar;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * Asks the gas finder screen to show its search bar.
 */
class GasFinderSearchClickListener implements View.OnClickListener {

    final GasFinderBottomBarFragment fragment;

    GasFinderSearchClickListener(GasFinderBottomBarFragment gasFinderBottomBarFragment) {
        fragment = gasFinderBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("GAS_FINDER_BOTTOMBAR_RECEIVER");
        intent.putExtra("GAS_FINDER_BOTTOMBAR_SEARCH_CLICKED", true);
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
    }
}
