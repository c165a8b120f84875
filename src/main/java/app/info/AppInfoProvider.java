/*
 * Supplies the app's version code and version name under the "build" key, read from the package
 * manager for this app's own package name.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.analytics.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class AppInfoProvider implements InfoProvider {
    @Override
    public String getKey() {
        return "build";
    }

    public JSONObject collect(Context context) {
        JsonBuilder payload = new JsonBuilder();

        // If the package lookup fails, the still-empty builder is returned, so the key holds an
        // empty object.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            payload.put("code", pInfo.versionCode);
            payload.putString("name", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // do nothing since we can't get the needed information
        }

        return payload;
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
