/*
 * Supplies the default display's height and width in pixels and its density factor under the
 * "display" key. The values are read through the window manager service.
 */
package app.info;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.analytics.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class DisplayInfoProvider implements InfoProvider {
    @Override
    public String getKey() {
        return "display";
    }

    public JSONObject collect(Context context) {
        JsonBuilder payload = new JsonBuilder();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Without a window manager, the object is returned empty instead of failing.
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getMetrics fills the fresh DisplayMetrics in place.
            wm.getDefaultDisplay().getMetrics(metrics);

            payload.put("height", metrics.heightPixels);
            payload.put("width", metrics.widthPixels);
            payload.put("density", metrics.density);
        }

        return payload;
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
