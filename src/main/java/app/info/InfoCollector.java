package app.info;

import app.analytics.sdk.UserSettings;
import app.analytics.sdk.model.JsonBuilder;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Collector that collects information from different providers and
 * generates a resulting json document.
 */
public class InfoCollector {

    /**
     * Insertion order sets the order in which keys are written to the output.
     */
    private List<InfoProvider<?>> providers = new LinkedList<InfoProvider<?>>();

    /**
     * Initialize a new generator with a set of providers.
     */
    public InfoCollector(UserSettings settingsProvider) {
        // Providers are fixed at construction; a settings change afterwards does not add or remove
        // location.
        providers.add(new AppInfoProvider());
        providers.add(new DeviceInfoProvider());
        providers.add(new DisplayInfoProvider());
        providers.add(new LocaleInfoProvider());

        // Location is collected only when settings allow it at construction time.
        if (settingsProvider.isLocationEnabled()) {
            providers.add(new LocationInfoProvider());
        }

        providers.add(new TelephonyInfoProvider());
        providers.add(new WifiInfoProvider());
    }

    /**
     * Delegates all the generation to the providers. This is useful so that
     * we don't get a large method and delegates information collection
     * to smaller classes.
     *
     * @param context to collect the information.
     * @return json with dynamically attached providers that
     * supply information.
     */
    public JSONObject collectAll(Context context) {
        JsonBuilder payload = new JsonBuilder();

        for(InfoProvider<?> of : providers) {
            String key = of.getKey();
            Object data = of.provide(context);

            // Null results are skipped; the providers shown return empty objects rather than null,
            // so their keys still appear.
            if(data != null) {
                // A repeated key would replace the earlier provider's value.
                payload.putValue(key, data);
            }
        }

        return payload;
    }

}
