/*
 * Forwards every billing status change to the activity's onBillingSetupFinished without inspecting
 * the result, so the same call is made whether setup succeeded or failed.
 */
package com.daldera.jellycar;

import com.daldera.jellycar.billing.BillingResult;
import com.daldera.jellycar.billing.StatusCallback;

class StatusListener implements StatusCallback {
    final RBGUIAndroidActivity activity;

    StatusListener(RBGUIAndroidActivity entRadioAppActivity) {
        this.activity = entRadioAppActivity;
    }

    @Override
    public void onStatusChanged(BillingResult iabResult) {
        this.activity.onBillingSetupFinished();
    }
}
