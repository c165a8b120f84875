/*
 * Supplies the default locale as language and country joined by a hyphen, such as "en-US", under
 * the "locale" key.
 */
package app.info;

import android.content.Context;

import java.text.MessageFormat;
import java.util.Locale;

public class LocaleInfoProvider implements InfoProvider {

    @Override
    public String getKey() {
        return "locale";
    }

    public String collect(Context context) {
        Locale defaultLocale = Locale.getDefault();
        // An empty country gives a trailing hyphen, as in "en-".
        return MessageFormat.format("{0}-{1}", defaultLocale.getLanguage(), defaultLocale.getCountry());
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
