package app.flush;

import app.analytics.sdk.Config;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkPolicy {
    /**
     * Read before any network check; when set, it decides the result on its own.
     */
    private static Boolean cachedAllowed;

    /**
     * Check if flush is allowed depending on network connectivity.
     * @param context to check for Telephony permissions.
     * @return true when network allows, false otherwise.
     */
    public static boolean isUploadAllowed(Context context) {
        // Defaults to allowed, so with wifi enabled no telephony check happens.
        boolean isUploadAllowed = true;

        if (cachedAllowed != null) {
            return cachedAllowed;
        }

        // Checks only that wifi is switched on, not that it is connected.
        if (!isWifiEnabled(context)) {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if(!NetworkPolicy.hasNoPhone(telephonyManager)) {
                // The only time we want to stop is if it's explicitly turned off,
                // OR if it's roaming && shouldRoam == false
                isUploadAllowed = Config.getInstance(context).shouldRoam() || !telephonyManager.isNetworkRoaming();
            } else {
                // we managed not to have a wifi, and we don't have a phone either
                isUploadAllowed = false;
            }
        }

        return isUploadAllowed;
    }


    /**
     * Simple method to check if device has no phone.
     * @param telephonyManager to check phone type
     * @return true if device has no phone, false otherwise
     */
    private static boolean hasNoPhone(TelephonyManager telephonyManager) {
        // Devices without telephony, such as wifi-only tablets, report PHONE_TYPE_NONE.
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    private static boolean isWifiEnabled(Context context) {
        return ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }
}
