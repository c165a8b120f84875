/*
 * Closes the alarm purchase dialog built in ConfigItemClickListener when its close button is
 * tapped. onClick dismisses the dialog passed in at construction.
 */
package com.daldera.jellycar.config;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener{
    final ConfigItemClickListener parentListener;
    final Dialog dialog;

    DismissDialogClickListener(ConfigItemClickListener demoFragment, Dialog dialog) {
        parentListener = demoFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

    }

}
