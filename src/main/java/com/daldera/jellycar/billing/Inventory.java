package com.daldera.jellycar.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query found: the owned items and the details of the skus asked for.
 */
public class Inventory {

    final Map<String, MenuOption> skuDetails = new HashMap<String, MenuOption>();
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public MenuOption getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
