/*
 * Click listener that closes the dialog it was built with when its view is clicked.
 */
package com.daldera.jellycar.RBGasFinder;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	
	final Dialog dialog;
	final GasItemClickListener parent;

	CancelClickListener(GasItemClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
