// Stand-in for the Play Store's billing service: a product catalogue with prices, no payment, so every purchase flow ends unpaid; only recordPurchase (a test's own call) makes an item owned.
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7;

    private final Map<String, String> prices;
    private final PrivateKey signingKey;
    private final Map<String, String> owned = new LinkedHashMap<String, String>();

    /** prices: sku to formatted price; signingKey: the store's key for this app's purchases (may be null). */
    public PlayStoreBillingService(Map<String, String> prices, PrivateKey signingKey) {
        this.prices = prices;
        this.signingKey = signingKey;
    }

    public void recordPurchase(String sku, String developerPayload) {
        owned.put(sku, developerPayload);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                details.add(json("productId", sku, "type", type, "price", prices.get(sku)));
            }
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", !prices.containsKey(sku) ? ITEM_UNAVAILABLE
                : owned.containsKey(sku) ? ITEM_ALREADY_OWNED : USER_CANCELED);
        return reply;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
        for (Map.Entry<String, String> purchase : owned.entrySet()) {
            String json = json("productId", purchase.getKey(), "packageName", packageName, "developerPayload", purchase.getValue());
            items.add(purchase.getKey());
            data.add(json);
            signatures.add(sign(json));
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    private String sign(String data) {
        if (signingKey == null) return "";
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey);
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static String json(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) object.put(keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
