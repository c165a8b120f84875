package com.daldera.jellycar.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item as the store signed it: its sku and the developer payload given at purchase time.
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        sku = json.getString("productId");
        developerPayload = json.optString("developerPayload");
    }

    String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
