/*
 * Purchase button handler of the Routes dialog. Each click requests the same fleet navigation
 * module key that NaviFleetPurchaseListener requests.
 */
package com.daldera.jellycar.menu;

import android.view.View;

import com.daldera.jellycar.RBGUIAndroidActivity;

class PurchaseFleetListener implements View.OnClickListener {
     final MenuItemClickListener parent;

	PurchaseFleetListener(MenuItemClickListener parent) {
		this.parent = parent;
	}

	
	@Override
	public void onClick(View v) {
		RBGUIAndroidActivity.purchaseModule("here_navigation_with_fleet");
	}
}
