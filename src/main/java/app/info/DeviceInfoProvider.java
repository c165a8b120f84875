/*
 * Supplies the platform API level, release string, brand, model and manufacturer from
 * android.os.Build under the "device" key; the context is not used.
 */
package app.info;

import android.content.Context;
import android.os.Build;

import app.analytics.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class DeviceInfoProvider implements InfoProvider {
    @Override
    public String getKey() {
        return "device";
    }

    public JSONObject collect(Context context) {
        JsonBuilder payload = new JsonBuilder();

        // The API level goes in as a number through put, while the text fields use putString.
        payload.put("sdk", Build.VERSION.SDK_INT);
        payload.putString("release", Build.VERSION.RELEASE);

        payload.putString("brand", Build.BRAND);
        payload.putString("model", Build.MODEL);
        payload.putString("manufacturer", Build.MANUFACTURER);

        return payload;
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
