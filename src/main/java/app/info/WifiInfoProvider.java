/*
 * Supplies whether Wi-Fi is available and whether it is connected under the "wifi" key. Both
 * values are read from the connectivity manager.
 */
package app.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.analytics.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class WifiInfoProvider implements InfoProvider {
    @Override
    public String getKey() {
        return "wifi";
    }

    public JSONObject collect(Context context) {

        JsonBuilder payload = new JsonBuilder();

        // ACCESS_NETWORK_STATE is checked first, so a missing grant yields an empty object without
        // reading network state.
        int hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null when the device has no Wi-Fi network type, which also
            // leaves the object empty.
            if (wifi != null) {
                payload.put("available", wifi.isAvailable());
                payload.put("connected", wifi.isConnected());
            }
        }

        return payload;
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
