/*
 * Broadcast receiver that makes the fragment's search layout visible when an intent carries a
 * GAS_FINDER_BOTTOMBAR_SEARCH_CLICKED extra set to true; any other intent leaves the layout
 * unchanged.
 */
package com.daldera.jellycar.RBGasFinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BottomBarSearchReceiver extends BroadcastReceiver {
	
	final GasFinderFragment fragment;

	BottomBarSearchReceiver(GasFinderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("GAS_FINDER_BOTTOMBAR_SEARCH_CLICKED")
				&& intent.getBooleanExtra("GAS_FINDER_BOTTOMBAR_SEARCH_CLICKED", false)) {
			fragment.searchLayout.setVisibility(View.VISIBLE);
		}
	}
}
