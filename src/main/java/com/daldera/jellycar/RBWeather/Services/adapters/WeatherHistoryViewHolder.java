/*
 * Caches the city TextView of one history row for reuse.
 */
package com.daldera.jellycar.RBWeather.Services.adapters;

import android.widget.TextView;

class WeatherHistoryViewHolder {
        TextView cityView;
}
