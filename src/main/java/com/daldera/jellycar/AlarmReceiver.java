/*
 * Starts billing setup when a broadcast carries an "ALARM_ID" extra and no BillingHelper exists
 * yet. It stores the phone's device ID and SIM serial number in static fields on the activity. It
 * then builds a BillingHelper from the decoded extra and reports setup completion to the
 * activity's billingSetupListener.
 */
package com.daldera.jellycar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.daldera.jellycar.RBUtils.AlarmService;
import com.daldera.jellycar.billing.BillingHelper;

class AlarmReceiver extends BroadcastReceiver {
    final RBGUIAndroidActivity activity;

    AlarmReceiver(RBGUIAndroidActivity entRadioAppActivity) {
        this.activity = entRadioAppActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check turns later broadcasts into no-ops while the helper stays set.
        if (intent.hasExtra("ALARM_ID") && RBGUIAndroidActivity.billingHelper == null) {
            TelephonyManager manager = (TelephonyManager) this.activity.getSystemService("phone");
            // PurchaseResultHandler joins these two values to check a purchase's developer
            // payload, so they are set here before setup starts.
            RBGUIAndroidActivity.deviceId = manager.getDeviceId();
            RBGUIAndroidActivity.simSerialNumber = manager.getSimSerialNumber();
            RBGUIAndroidActivity.billingHelper = new BillingHelper(this.activity.getApplicationContext(), AlarmService.decodeXor(intent.getStringExtra("ALARM_ID"), ""));
            RBGUIAndroidActivity.billingHelper.startSetup(this.activity.billingSetupListener);
        }
    }
}
