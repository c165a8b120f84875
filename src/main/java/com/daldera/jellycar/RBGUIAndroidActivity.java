package com.daldera.jellycar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.b.a.licensecheck.LicenseGuard;
import com.b.a.nfc.reader.MifareClassicSession;
import com.brarobex.keystore.KeyStoreFactory;
import com.brarobex.lib.mifare.MifareCard;
import com.brarobex.ndef.session.DesfireNdefSession;
import com.brarobex.ndef.session.TagSession;
import com.brarobex.sdk.reader.NfcTagReader;
import com.daldera.jellycar.RBUtils.AlarmService;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.billing.BillingHelper;
import com.daldera.jellycar.billing.StatusCallback;
import com.daldera.jellycar.bottombar.BottomBarHomeFragment;
import com.daldera.jellycar.menu.MainPageFragment;
import com.daldera.jellycar.player.TopBarFragment;
import com.lannenex.iso15693.SliLongTag;
import com.lannenex.iso15693.SliSmallTag;
import com.lannenex.iso15693.SliTag;
import com.lannenex.iso15693.Slix2Tag;
import com.lannenex.iso15693.SlixLongTag;
import com.lannenex.iso15693.SlixSmallTag;
import com.lannenex.iso15693.SlixTag;
import com.lannenex.ultralight.UltralightAccess;
import com.lannenex.ultralight.UltralightEv1Tag;
import com.lannenex.ultralight.UltralightTag;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher screen: top bar, main page and bottom bar in three containers over a background
 * image. Every other screen is swapped into these containers through FragmentNavigator.
 */
public class RBGUIAndroidActivity extends Activity {

    /**
     * Purchase flags, set from the store's inventory: navigation (car, or with the truck module),
     * the truck (fleet) module, and the NFC alarm system.
     */
    public static boolean navigationPurchased, fleetNavigationPurchased, alarmSystemPurchased;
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

    /**
     * The tag last tapped, by chip family, as CallbackDispatcher hands it over (connected).
     */
    MifareCard mifareCard;
    MifareClassicSession mifareClassicSession;
    SliTag sliTag;
    SliLongTag sliLongTag;
    SliSmallTag sliSmallTag;
    SlixTag slixTag;
    Slix2Tag slix2Tag;
    SlixLongTag slixLongTag;
    SlixSmallTag slixSmallTag;
    UltralightTag ultralightTag;
    UltralightAccess ultralightAccess;
    UltralightEv1Tag ultralightEv1Tag;
    DesfireNdefSession desfireSession;
    TagSession tagSession;
    StateUpdater stateUpdater;

    /**
     * What the last Ultralight or DESFire tag held: its first user pages, its NDEF message.
     */
    byte[] ultralightPages;
    NdefMessage desfireMessage;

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

    void handleUltralightTag() throws IOException {
        ultralightPages = ultralightTag.readPage(4);
    }

    void handleDesfireTag() {
        desfireMessage = desfireSession.readNdefMessage();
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

        NfcTagReader.getInstance().attach(this);
        LicenseGuard.getInstance().setReader(KeyStoreFactory.getInstance().createKeyStore());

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
        startService(new Intent("rb.gui.opencar.RBUtils.SphinxSpeechRecognitionService.ACTION_START_LISTENING").setPackage(getPackageName()));
        startService(new Intent("com.example.android.musicplayer.action.ACTION_INIT").setPackage(getPackageName()));
        startService(new Intent(this, com.daldera.jellycar.RBUtils.RBGPSService.class));
        startService(new Intent("com.rbgui.android.rbbluetooth.action.ACTION_INIT_GSMBT").setPackage(getPackageName()));
        startService(new Intent("com.rbgui.android.rbbluetooth.action.ACTION_SET_PROFILE_PROXY").setPackage(getPackageName()));
        startService(new Intent("com.rbgui.android.rbbluetooth.action.GET_LATEST_CALLS").setPackage(getPackageName()));
        AppSettings.getInstance().init(this);
        if (AppSettings.getInstance().isTruckTimerActiveAtStartup()) startService(new Intent("com.example.android.trucktimer.action.ACTION_START_TIMER").setPackage(getPackageName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        NfcTagReader.getInstance().enableForeground();
    }

    @Override
    protected void onPause() {
        NfcTagReader.getInstance().disableForeground();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NfcTagReader.getInstance().dispatchIntent(intent, new CallbackDispatcher(this));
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
