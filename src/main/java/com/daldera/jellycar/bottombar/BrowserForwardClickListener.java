/*
 * Sends a go-forward command to the browser as a local broadcast on the shared bottom bar action.
 * Unlike the other browser commands, the command key holds a string list instead of a boolean.
 */
package com.daldera.jellycar.bottombar;

import android.os.Bundle;
import android.view.View;

import com.daldera.jellycar.RBUtils.LocalBroadcastHelper;

import java.util.ArrayList;

class BrowserForwardClickListener implements View.OnClickListener {

    final BrowserBottomBarFragment fragment;

    BrowserForwardClickListener(BrowserBottomBarFragment browserBottomBarFragment) {
        fragment = browserBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        // The bundle carries these three fixed strings under the go-forward key.
        ArrayList<String> list = new ArrayList<String>();
        list.add("tesst");
        list.add("tesst1");
        list.add("tesst2");

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("com.example.android.webbrowser.action.ACTION_GO_FFW", list);
        // The Context comes from the fragment's cached rootView, so this needs that view to be
        // set.
        LocalBroadcastHelper.sendLocalBroadcast("com.example.android.webbrowser.action.BOTTOMBAR_ACTION", bundle, fragment.rootView.getContext());
    }
}
