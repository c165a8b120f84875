/*
 * Supplies the network operator name and a radio label under the "telephony" key. Both are read
 * from the telephony service when one exists.
 */
package app.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.analytics.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class TelephonyInfoProvider implements InfoProvider {
    /**
     * Maps the phone type to "cdma", "gsm", "sip" or "none"; any other value leaves the result
     * null.
     */
    private String radioName(TelephonyManager telephonyManager) {
        String radio = null;

        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                radio = "cdma";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                radio = "gsm";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                radio = "sip";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                radio = "none";
                break;
        }

        return radio;
    }

    @Override
    public String getKey() {
        return "telephony";
    }

    public JSONObject collect(Context context) {
        JsonBuilder payload = new JsonBuilder();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // When the service is absent, the object is returned empty.
        if (telephonyManager != null) {
            // getNetworkOperatorName gives the name of the network the device is currently
            // registered on, which is not always the SIM's issuer.
            payload.putString("carrier", telephonyManager.getNetworkOperatorName());
            payload.putString("radio", radioName(telephonyManager));
        }

        return payload;
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
