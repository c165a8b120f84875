/*
 * Click listener that calls zoomIn() in the map fragment's WebView; mapView must be set before any
 * click.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.view.View;

class ZoomInClickListener implements android.view.View.OnClickListener
{

 final WeatherMapFragment mapFragment;

 ZoomInClickListener(WeatherMapFragment weathermapfragment)
 {
  mapFragment = weathermapfragment;
 }

 public void onClick(View arg0)
 {
  mapFragment.mapView.loadUrl("javascript:zoomIn()");
 }
}
