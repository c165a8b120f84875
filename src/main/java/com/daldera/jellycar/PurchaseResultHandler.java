/*
 * Ends a purchase flow by clearing RBGUIAndroidActivity.isPurchasing on every path. It logs the
 * reason when the purchase is missing, when the developer payload does not match, or when billing
 * reports a failure.
 */
package com.daldera.jellycar;

import android.util.Log;
import android.widget.Toast;

import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.billing.BillingResult;
import com.daldera.jellycar.billing.Purchase;
import com.daldera.jellycar.billing.PurchaseFinishedListener;

final class PurchaseResultHandler implements PurchaseFinishedListener {
    PurchaseResultHandler() {
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase pruchase) {
        if (result == null) {
            RBGUIAndroidActivity.isPurchasing = false;
        } else if (pruchase == null) {
            Log.d("RBGUIAndroidActivity: ", "Item has been already purchased.");
            RBGUIAndroidActivity.isPurchasing = false;
        } else if (FragmentNavigator.activity == null) {
            RBGUIAndroidActivity.isPurchasing = false;
        } else if (!pruchase.getDeveloperPayload().equals(RBGUIAndroidActivity.deviceId + RBGUIAndroidActivity.simSerialNumber)) {
            Log.d("RBGUIAndroidActivity: ", "Error on Purchasing: Could not verify dev payload.");
            RBGUIAndroidActivity.isPurchasing = false;
        } else if (result.isFailure()) {
            Log.d("RBGUIAndroidActivity: ", "Error purchasing: " + result);
            // The toast uses FragmentNavigator.activity, which an earlier branch has already
            // checked for null.
            Toast.makeText(FragmentNavigator.activity, "Error while purchasing: " + result, Toast.LENGTH_LONG).show();
            RBGUIAndroidActivity.isPurchasing = false;
        } else {
            RBGUIAndroidActivity.isPurchasing = false;
        }
    }

}
