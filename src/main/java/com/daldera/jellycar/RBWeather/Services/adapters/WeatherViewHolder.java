/*
 * Caches the eight TextViews of one weather row so recycled rows skip findViewById.
 */
package com.daldera.jellycar.RBWeather.Services.adapters;

import android.widget.TextView;

class WeatherViewHolder {
        TextView dateView;
        TextView tempView;
        TextView maxTempView;
        TextView minTempView;
        TextView pressureView;
        TextView humidityView;
        TextView windSpeedView;
        TextView windDegView;
}
