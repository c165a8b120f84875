package com.daldera.jellycar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.daldera.jellycar.RBUtils.AlarmService;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.billing.BillingHelper;
import com.daldera.jellycar.billing.StatusCallback;
import com.daldera.jellycar.bottombar.BottomBarHomeFragment;
import com.daldera.jellycar.menu.MainPageFragment;
import com.daldera.jellycar.player.TopBarFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher screen: top bar, main page and bottom bar in three containers over a background
 * image. Every other screen is swapped into these containers through FragmentNavigator.
 */
public class RBGUIAndroidActivity extends Activity {

    /**
     * Purchase flags, set from the store's inventory: car navigation, navigation with the truck
     * (fleet) module, and the NFC alarm system, each under the names its screens read.
     */
    public static boolean navigationPurchased, herePurchased, hereModulePurchased;
    public static boolean fleetNavigationPurchased, fleetModulePurchased, hereTruckEnabled;
    public static boolean alarmSystemPurchased, isPurchased;
    public static boolean saveOnPause, isPurchasing;

    /**
     * The developer payload of a purchase is deviceId + simSerialNumber.
     */
    public static String deviceId, simSerialNumber;
    public static BillingHelper billingHelper;

    static final int PURCHASE_REQUEST = 10001;
    private static final List<String> SKUS = Arrays.asList("nokia_here_navigation_module_004",
            "here_navigation_with_fleet", "here_navigation_truck_fleet_module_003", "alarm_system_module_002");

    StatusCallback billingSetupListener = new StatusListener(this);
    ImageView backgroundImageView;

    private AlarmReceiver alarmReceiver;
    private BackgroundImageReceiver backgroundImageReceiver;

    /**
     * Starts the purchase flow for a module sku on the shown activity; the store's answer goes to
     * PurchaseResultHandler.
     */
    public static void purchaseModule(String sku) {
        if (billingHelper != null && FragmentNavigator.activity != null) {
            isPurchasing = true;
            billingHelper.launchPurchaseFlow(FragmentNavigator.activity, sku, PURCHASE_REQUEST,
                    new PurchaseResultHandler(), deviceId + simSerialNumber);
        }
    }

    void onBillingSetupFinished() {
        billingHelper.queryInventoryAsync(SKUS, new InventoryLoadHandler(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);

        // Restored fragments come back by themselves after a recreation.
        if (savedInstanceState == null) {
            FragmentNavigator.replaceFragment(this, null, TopBarFragment.class, R.id.topbar_fragment, null, null, null);
            FragmentNavigator.replaceFragment(this, null, MainPageFragment.class, R.id.center_fragment, null, null, null);
            FragmentNavigator.replaceFragment(this, null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null, null);
        }

        alarmReceiver = new AlarmReceiver(this);
        registerReceiver(alarmReceiver, new IntentFilter("ALARM_NOTIFICATION"));
        backgroundImageReceiver = new BackgroundImageReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(backgroundImageReceiver, new IntentFilter("BG_IMAGE_NOTIFICATON"));

        // The secrets (mail account, alarm id) come from the saved file, or from the shipped
        // resource (the "" extra) until a file has been saved.
        Intent secrets = new Intent(this, AlarmService.class);
        secrets.putExtra("MAP_DATA_FILE_NAME", getFileStreamPath("mapData").getAbsolutePath());
        if (!getFileStreamPath("mapData").exists()) {
            secrets.putExtra("", true);
        }
        startService(secrets);
        startService(new Intent("com.example.android.musicplayer.action.ACTION_INIT").setPackage(getPackageName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(alarmReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backgroundImageReceiver);
        super.onDestroy();
    }
}
