package com.daldera.jellycar.RBUtils;

import android.content.Context;

import com.daldera.jellycar.R;

/**
 * Whether the app's own call screen is shown over calls. Kept in the app's settings file; on
 * unless CALL_SCREEN_ENABLED is stored as false.
 */
public class CallScreenSettings {

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .getBoolean("CALL_SCREEN_ENABLED", true);
    }
}
