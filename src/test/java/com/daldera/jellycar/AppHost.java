package com.daldera.jellycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingService;
import com.daldera.jellycar.shadows.PlatformPbeProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a start under Robolectric, shared by the start command and the tests: grants
 * the manifest's permissions as an install of a targetSdk-22 app does, puts the Play Store's
 * billing service and the platform's PBE cipher on the device, runs the activity and every service
 * the app starts.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final PlayStoreBillingService playStore;
    public ActivityController<RBGUIAndroidActivity> controller;
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private final java.util.Set<android.speech.tts.TextToSpeech> speechEngines = new java.util.HashSet<>();

    public AppHost() throws Exception {
        this(null);
    }

    /** storeKey: the key the Play Store signs this app's purchases with (null: it signs none). */
    public AppHost(java.security.PrivateKey storeKey) throws Exception {
        // A new process: the local broadcast singleton would keep an earlier test's application.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        if (Security.getProvider("PlatformPBE") == null) Security.addProvider(new PlatformPbeProvider());
        Map<String, String> prices = new HashMap<>();
        prices.put("nokia_here_navigation_module_004", "29,99 €");
        prices.put("here_navigation_with_fleet", "49,99 €");
        prices.put("here_navigation_truck_fleet_module_003", "39,99 €");
        prices.put("alarm_system_module_002", "9,99 €");
        playStore = new PlayStoreBillingService(prices, storeKey);
        // The NFC SDK's licence server: a local one that refuses, and a device with NFC hardware.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("licence_server_url", stubs.nfc.LicenceServer.get().url()).commit();
        // The text-to-speech engine speaks the device's language.
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
        // The phone's address book and call log.
        Robolectric.setupContentProvider(com.daldera.jellycar.RBBluetooth.PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(com.daldera.jellycar.RBBluetooth.PhoneBook.class, android.provider.CallLog.AUTHORITY);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3c2a9d81e0b746");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), playStore);
    }

    public RBGUIAndroidActivity start() {
        controller = Robolectric.buildActivity(RBGUIAndroidActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Runs the started services and the main looper until nothing is left to do. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            // The text-to-speech engine reports each new client connected, as the platform does.
            android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && speechEngines.add(tts)) shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) return;
            runService(intent);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            System.out.println("No service answers " + intent);
            return;
        }
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            // The platform hands a service a marshalled copy of the intent, never the sender's object.
            // Binders (a ResultReceiver) cross as references to the sender's object.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            copy.setExtrasClassLoader(cls.getClassLoader());
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    if (value instanceof android.os.ResultReceiver) copy.putExtra(key, (android.os.ResultReceiver) value);
                }
            }
            intent = copy;
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class) cls, intent).create().handleIntent();
            } else {
                controllerOf(cls, intent).withIntent(intent).startCommand(0, services.size());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running instance of a service the app started (null while none runs). */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<?> sc = services.get(cls);
        return sc == null ? null : (T) sc.get();
    }

    private ServiceController<?> controllerOf(Class<? extends Service> cls, Intent intent) {
        ServiceController<?> sc = services.get(cls);
        if (sc == null) {
            sc = Robolectric.buildService(cls, intent).create();
            services.put(cls, sc);
        }
        return sc;
    }

    /**
     * Lets bindService reach the app's own service: the one instance that started intents run on
     * hands its binder to every connection, as the platform does.
     */
    public void serveBinds(Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                controllerOf(cls, intent).get().onBind(intent));
    }

    /** Taps the main menu item with this title, as a user who scrolled to it, and runs what it starts. */
    public void openMenuItem(String title) {
        android.widget.GridView grid = (android.widget.GridView) controller.get().findViewById(R.id.appsGridView);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((com.daldera.jellycar.model.ConfigItem) grid.getItemAtPosition(i)).getTitle().equals(title)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** Idles the main looper until the condition holds (work on other threads included), at most 5 s. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** The texts of the visible views of the screen, in layout order. */
    public List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        collect(controller.get().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public File screenshot(String name) throws Exception {
        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
