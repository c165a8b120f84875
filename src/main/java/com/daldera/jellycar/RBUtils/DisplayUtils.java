package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * @param px - pixel value to convert.
     * @param context - calling application context
     * @return returns dp value for the given pixel value.
     */
    public static float pixelsToDp (float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 160 dpi is the baseline density where 1 dp equals 1 px. At 480 dpi, 300 px gives 100 dp.
        return px / (metrics.densityDpi / 160f);
    }
}
