/*
 * Click listener that calls add_cloud_layer() in the map fragment's WebView; mapView must be set
 * before any click.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.view.View;

class CloudLayerClickListener implements android.view.View.OnClickListener
{

 final WeatherMapFragment mapFragment;

 CloudLayerClickListener(WeatherMapFragment weathermapfragment)
 {
  mapFragment = weathermapfragment;
 }

 public void onClick(View v)
 {
  mapFragment.mapView.loadUrl("javascript:add_cloud_layer()");
 }
}
