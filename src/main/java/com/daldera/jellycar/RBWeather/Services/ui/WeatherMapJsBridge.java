/*
 * Object exposed to the map page under the name JSInterface, holding the map fragment and its
 * activity.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.app.Activity;

class WeatherMapJsBridge
{
 private Activity activity;

 final WeatherMapFragment mapFragment;

 public WeatherMapJsBridge(WeatherMapFragment weathermapfragment, Activity activity1)
 {
  mapFragment = weathermapfragment;
  activity = activity1;
 }
}
