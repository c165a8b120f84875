package com.b.a.licensecheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.brarobex.sdk.reader.NfcTagReader;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import stubs.nfc.LicenceServer;

/** The host part of the NFC tests: an Activity attached to the reader, so the SDK's licence check runs (against the refusing stand-in) as at an app start. */
public final class LicenceHost {
    private LicenceHost() {
    }

    public static Activity launch() throws Exception {
        return launch(LicenceServer.get().url());
    }

    /** serverUrl: the licence server setting. */
    static Activity launch(String serverUrl) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9d81e0b746"); // as a device has
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(LicenseCheckThread.SERVER_SETTING, serverUrl).commit();
        ReflectionHelpers.setStaticField(SecureConnector.class, "initialized", false); // a new process
        NfcTagReader.getInstance().attach(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
