/*
 * Cancel handler for the navigation purchase dialog. A click dismisses the dialog passed to the
 * constructor without starting any purchase.
 */
package com.daldera.jellycar.menu;

import android.app.Dialog;
import android.view.View;

class NaviDialogDismissListener implements View.OnClickListener {
     final MenuItemClickListener parent;
	final Dialog dialog;

	NaviDialogDismissListener(MenuItemClickListener parent, Dialog purchaseDialog) {
		this.parent = parent;
		this.dialog = purchaseDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
