/*
 * Starts the purchase of the alarm module when the dialog's purchase button is tapped. The module
 * id is the same one ConfigMainFragment looks for in the SKU details.
 */
package com.daldera.jellycar.config;

import android.view.View;

import com.daldera.jellycar.RBGUIAndroidActivity;

class AlarmActivationClickListener implements View.OnClickListener {
    final ConfigItemClickListener parentListener;

    AlarmActivationClickListener(ConfigItemClickListener demoFragment) {

        parentListener = demoFragment;
    }

    @Override
    public void onClick(View view) {

        RBGUIAndroidActivity.purchaseModule("alarm_system_module_002");
    }

}
