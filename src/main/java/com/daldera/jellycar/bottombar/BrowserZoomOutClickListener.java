/*
 * Sends a zoom-out command to the browser: a local broadcast on the shared bottom bar action, with
 * ACTION_ZOOM_OUT set to true.
 */
package com.daldera.jellycar.bottombar;

import android.os.Bundle;
import android.view.View;

import com.daldera.jellycar.RBUtils.LocalBroadcastHelper;

class BrowserZoomOutClickListener implements View.OnClickListener {

    final BrowserBottomBarFragment fragment;

    BrowserZoomOutClickListener(BrowserBottomBarFragment browserBottomBarFragment) {
        fragment = browserBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.example.android.webbrowser.action.ACTION_ZOOM_OUT", true);
        // The Context is read from the fragment's cached rootView, so this depends on that view
        // being set.
        LocalBroadcastHelper.sendLocalBroadcast("com.example.android.webbrowser.action.BOTTOMBAR_ACTION", bundle, fragment.rootView.getContext());
    }
}
