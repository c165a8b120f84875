/*
 * Sends a go-back command to the browser: a local broadcast on the shared bottom bar action, with
 * ACTION_GO_BACK set to true in the bundle.
 */
package com.daldera.jellycar.bottombar;

import android.os.Bundle;
import android.view.View;

import com.daldera.jellycar.RBUtils.LocalBroadcastHelper;

class BrowserGoBackClickListener implements View.OnClickListener {

    final BrowserBottomBarFragment fragment;

    BrowserGoBackClickListener(BrowserBottomBarFragment browserBottomBarFragment) {
        fragment = browserBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.example.android.webbrowser.action.ACTION_GO_BACK", true);
        // The Context is read from the fragment's rootView, which is null after onDestroyView.
        LocalBroadcastHelper.sendLocalBroadcast("com.example.android.webbrowser.action.BOTTOMBAR_ACTION", bundle, fragment.rootView.getContext());
    }
}
