/*
 * Truck-edition button handler of the navigation dialog. Each click requests the fleet navigation
 * module key through RBGUIAndroidActivity.purchaseModule.
 */
package com.daldera.jellycar.menu;

import android.view.View;

import com.daldera.jellycar.RBGUIAndroidActivity;

class NaviFleetPurchaseListener implements View.OnClickListener {
     final MenuItemClickListener parent;

	NaviFleetPurchaseListener(MenuItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		RBGUIAndroidActivity.purchaseModule("here_navigation_with_fleet");
	}
}
