package com.daldera.jellycar.billing;

/**
 * Receives the owned items and sku details of an inventory query, on the main thread.
 */
public interface InventoryListener {
    void onInventoryLoaded(BillingResult result, Inventory inventory);
}
