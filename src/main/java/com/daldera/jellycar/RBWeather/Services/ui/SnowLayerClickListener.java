/*
 * Click listener that calls add_layer_snow() in the map fragment's WebView; mapView must be set
 * before any click.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.view.View;

class SnowLayerClickListener implements android.view.View.OnClickListener
{

 final WeatherMapFragment mapFragment;

 SnowLayerClickListener(WeatherMapFragment weathermapfragment)
 {
  mapFragment = weathermapfragment;
 }

 public void onClick(View v)
 {
  mapFragment.mapView.loadUrl("javascript:add_layer_snow()");
 }
}
