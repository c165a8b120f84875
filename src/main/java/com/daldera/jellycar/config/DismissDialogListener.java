package com.daldera.jellycar.config;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ShowObdDialogTask parent;
    final Dialog dialog;

    DismissDialogListener(ShowObdDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
