/*
 * Click listener that calls add_layer_temperature() in the map fragment's WebView; mapView must be
 * set before any click.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.view.View;

class TemperatureLayerClickListener implements android.view.View.OnClickListener
{

 final WeatherMapFragment mapFragment;

 TemperatureLayerClickListener(WeatherMapFragment weathermapfragment)
 {
  mapFragment = weathermapfragment;
 }

 public void onClick(View v)
 {
  mapFragment.mapView.loadUrl("javascript:add_layer_temperature()");
 }
}
