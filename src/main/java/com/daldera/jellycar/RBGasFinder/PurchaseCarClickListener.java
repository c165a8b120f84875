/*
 * Click listener for the dialog's car button: every click asks the activity's static
 * purchaseModule to buy the module whose price that button shows.
 */
package com.daldera.jellycar.RBGasFinder;

import android.view.View;
import android.view.View.OnClickListener;

import com.daldera.jellycar.RBGUIAndroidActivity;

class PurchaseCarClickListener implements OnClickListener {

	final GasItemClickListener parent;
	
	PurchaseCarClickListener(GasItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		RBGUIAndroidActivity.purchaseModule("nokia_here_navigation_module_004");
	}

}
