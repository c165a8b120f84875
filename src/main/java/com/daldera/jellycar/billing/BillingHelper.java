package com.daldera.jellycar.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's billing service: setup binds the service, then the inventory of owned
 * items and sku prices can be queried and purchase flows launched. Purchase data is accepted only
 * with a valid store signature for the app's public key.
 */
public class BillingHelper {

    static final int RESPONSE_OK = 0;
    static final int ERROR_REMOTE = -1001, ERROR_BAD_RESPONSE = -1002, ERROR_VERIFICATION = -1003,
            ERROR_USER_CANCELLED = -1005, ERROR_SEND_INTENT = -1004, ERROR_UNAVAILABLE = 3;
    private static final String ITEM_TYPE = "subs";
    private static final String TAG = "BillingHelper";

    private final Context context;
    private final String publicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private ServiceConnection connection;
    private PurchaseFinishedListener purchaseListener;
    private int purchaseRequestCode;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void startSetup(final StatusCallback callback) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    response = service == null ? ERROR_UNAVAILABLE
                            : service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE);
                } catch (Exception e) {
                    response = ERROR_REMOTE;
                }
                callback.onStatusChanged(new BillingResult(response, response == RESPONSE_OK ? "Setup successful." : "Billing not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.onStatusChanged(new BillingResult(ERROR_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Loads the owned items and the details of the given skus off the main thread; the listener
     * is called on the main thread.
     */
    public void queryInventoryAsync(final List<String> skus, final InventoryListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                BillingResult result;
                try {
                    result = queryInventory(skus, inventory);
                } catch (Exception e) {
                    result = new BillingResult(ERROR_REMOTE, "Remote exception while refreshing inventory.");
                }
                final BillingResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInventoryLoaded(finalResult, inventory);
                    }
                });
            }
        }, "queryInventory").start();
    }

    private BillingResult queryInventory(List<String> skus, Inventory inventory) throws Exception {
        if (service == null) {
            return new BillingResult(ERROR_UNAVAILABLE, "Billing service not connected.");
        }
        Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE, null);
        if (owned.getInt("RESPONSE_CODE") != RESPONSE_OK) {
            return new BillingResult(owned.getInt("RESPONSE_CODE"), "Error refreshing inventory (querying owned items).");
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int i = 0; i < data.size(); i++) {
            if (verify(data.get(i), signatures.get(i))) {
                Purchase purchase = new Purchase(data.get(i));
                inventory.purchases.put(purchase.getSku(), purchase);
            } else {
                Log.w(TAG, "Purchase signature verification failed, not added to inventory.");
            }
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details = service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE, query);
        if (details.getInt("RESPONSE_CODE") != RESPONSE_OK) {
            return new BillingResult(details.getInt("RESPONSE_CODE"), "Error refreshing inventory (querying prices).");
        }
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            org.json.JSONObject item = new org.json.JSONObject(json);
            inventory.skuDetails.put(item.getString("productId"), new MenuOption(item.getString("productId"), item.getString("price")));
        }
        return new BillingResult(RESPONSE_OK, "Inventory refresh successful.");
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String developerPayload) {
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE, developerPayload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != RESPONSE_OK) {
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            purchaseListener = listener;
            purchaseRequestCode = requestCode;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            listener.onPurchaseFinished(new BillingResult(service == null ? ERROR_UNAVAILABLE : ERROR_SEND_INTENT, "Failed to send intent."), null);
        }
    }

    /**
     * Takes the result of a purchase flow from the activity; false when the request is not ours.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        int response = data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode == Activity.RESULT_OK && response == RESPONSE_OK) {
            try {
                if (purchaseData == null || signature == null || !verify(purchaseData, signature)) {
                    listener.onPurchaseFinished(new BillingResult(ERROR_VERIFICATION, "Signature verification failed."), null);
                } else {
                    listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Success"), new Purchase(purchaseData));
                }
            } catch (org.json.JSONException e) {
                listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(ERROR_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    public void dispose() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    private boolean verify(String data, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
