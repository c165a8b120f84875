package com.daldera.jellycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Button;

import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.billing.BillingHelper;
import com.daldera.jellycar.billing.BillingResult;
import com.daldera.jellycar.billing.MenuOption;
import com.daldera.jellycar.billing.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String CAR = "nokia_here_navigation_module_004", FLEET = "here_navigation_with_fleet";
    private KeyPair storeKeys;
    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        RBGUIAndroidActivity.billingHelper = null;
        RBGUIAndroidActivity.navigationPurchased = false;
        RBGUIAndroidActivity.fleetNavigationPurchased = false;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        storeKeys = generator.generateKeyPair();
        host = new AppHost(storeKeys.getPrivate());
        TelephonyManager phone = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("dev1");
        shadowOf(phone).setSimSerialNumber("sim1");
        activity = host.start();
    }

    /** The app's key is hidden, so the tests begin behind it: a helper with the test's own key. */
    private void startBillingWithOwnKey() throws Exception {
        RBGUIAndroidActivity.billingHelper = new BillingHelper(activity,
                Base64.encodeToString(storeKeys.getPublic().getEncoded(), Base64.NO_WRAP));
        RBGUIAndroidActivity.billingHelper.startSetup(activity.billingSetupListener);
        host.await(() -> AppSettings.getInstance().getSkuDetails() != null);
    }

    @Test
    public void alarmNotificationStartsBillingAndSavesThePrices() throws Exception {
        activity.sendBroadcast(new Intent("ALARM_NOTIFICATION").putExtra("ALARM_ID", ""));
        host.await(() -> AppSettings.getInstance().getSkuDetails() != null);

        assertEquals("dev1", RBGUIAndroidActivity.deviceId);
        assertEquals("sim1", RBGUIAndroidActivity.simSerialNumber);
        ArrayList<String> prices = new ArrayList<>();
        for (MenuOption option : AppSettings.getInstance().getSkuDetails()) prices.add(option.getKey() + "=" + option.getPrice());
        assertTrue(prices.toString(), prices.contains(CAR + "=29,99 €"));
        assertFalse(RBGUIAndroidActivity.navigationPurchased);
    }

    @Test
    public void purchaseStaysUnpaidUntilTheStoreRecordsIt() throws Exception {
        startBillingWithOwnKey();
        RBGUIAndroidActivity.purchaseModule(CAR);
        assertFalse(RBGUIAndroidActivity.isPurchasing);
        assertFalse(RBGUIAndroidActivity.navigationPurchased);

        host.playStore.recordPurchase(FLEET, "dev1sim1");
        activity.onBillingSetupFinished();
        host.await(() -> RBGUIAndroidActivity.fleetNavigationPurchased);
        assertTrue(RBGUIAndroidActivity.navigationPurchased);
        ArrayList<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(host.app).getNextStartedService()) != null; ) started.add(i.getAction());
        assertTrue(started.contains("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_INIT_FRAGMENT"));
    }

    @Test
    public void naviAndRoutesShowThePurchaseDialogWithSavedPrices() throws Exception {
        startBillingWithOwnKey();
        activity.findViewById(R.id.btnBottombar_home).performClick();
        ShadowLooper.idleMainLooper();

        host.openMenuItem("Navi");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Car Edition 29,99 €", ((Button) dialog.findViewById(R.id.customDialogCarFleetPurchaseCarButton)).getText().toString());
        dialog.findViewById(R.id.customDialogCarFleetPurchaseCarButton).performClick();
        assertFalse(RBGUIAndroidActivity.isPurchasing);
        dialog.findViewById(R.id.customDialogCarFleetCancelButton).performClick();
        assertFalse(dialog.isShowing());

        host.openMenuItem("Routes");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Purchase Truck Edition 49,99 €", ((Button) dialog.findViewById(R.id.customDialogFleetPurchaseButton)).getText().toString());
    }

    @Test
    public void purchaseResultWithAnotherPayloadOrAFailureUnlocksNothing() throws Exception {
        RBGUIAndroidActivity.isPurchasing = true;
        new PurchaseResultHandler().onPurchaseFinished(new BillingResult(0, "Success"),
                new Purchase("{\"productId\":\"" + CAR + "\",\"developerPayload\":\"someone else\"}"));
        assertFalse(RBGUIAndroidActivity.isPurchasing);
        assertNull(ShadowToast.getLatestToast());

        RBGUIAndroidActivity.isPurchasing = true;
        new PurchaseResultHandler().onPurchaseFinished(new BillingResult(6, "Error"),
                new Purchase("{\"productId\":\"" + CAR + "\",\"developerPayload\":\"dev1sim1\"}"));
        assertFalse(RBGUIAndroidActivity.isPurchasing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while purchasing"));
        assertFalse(RBGUIAndroidActivity.navigationPurchased);
    }
}
