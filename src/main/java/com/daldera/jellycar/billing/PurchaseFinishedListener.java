package com.daldera.jellycar.billing;

/**
 * Receives the end of a purchase flow; the purchase is null when nothing was bought.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
