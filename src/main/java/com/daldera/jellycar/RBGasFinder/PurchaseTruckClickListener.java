/*
 * Click listener for the dialog's truck button: every click asks the activity's static
 * purchaseModule to buy the module whose price that button shows.
 */
package com.daldera.jellycar.RBGasFinder;

import android.view.View;
import android.view.View.OnClickListener;

import com.daldera.jellycar.RBGUIAndroidActivity;

class PurchaseTruckClickListener implements OnClickListener {
	
	final GasItemClickListener parent;
	
	PurchaseTruckClickListener(GasItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		RBGUIAndroidActivity.purchaseModule("here_navigation_with_fleet");
	}

}
