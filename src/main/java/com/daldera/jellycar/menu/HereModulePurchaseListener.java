/*
 * Click handler for the car purchase button of the navigation dialog. Each click requests a
 * purchase of a hard-coded module key through RBGUIAndroidActivity.purchaseModule.
 */
package com.daldera.jellycar.menu;

import android.view.View;

import com.daldera.jellycar.RBGUIAndroidActivity;

class HereModulePurchaseListener implements View.OnClickListener {
     final MenuItemClickListener parent;

	HereModulePurchaseListener(MenuItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		RBGUIAndroidActivity.purchaseModule("nokia_here_navigation_module_004");
	}
}
