package com.daldera.jellycar.billing;

/**
 * Told once when the billing setup has finished, successfully or not.
 */
public interface StatusCallback {
    void onStatusChanged(BillingResult result);
}
