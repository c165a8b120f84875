/*
 * Supplies a random UUID under the "hereSessionId" key, followed by the current year and month and
 * the letter "i".
 */
package app.info;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class SessionIdProvider implements InfoProvider {

    // Changes once every month
    public static String currentMonth() {
        String pattern = "yyyy-MM";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Date now = new Date();
        return format.format(now);
    }

    @Override
    public String getKey() {
        return "hereSessionId";
    }

    public String collect(Context context) {
        // The month part uses the yyyy-MM pattern in the default locale; the UUID part still
        // changes on every call.
        return UUID.randomUUID().toString() + currentMonth() + "i";
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
