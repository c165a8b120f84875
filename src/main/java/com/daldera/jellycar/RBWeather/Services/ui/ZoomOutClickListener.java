/*
 * Click listener that calls zoomOut() in the map fragment's WebView; mapView must be set before
 * any click.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.view.View;

class ZoomOutClickListener implements android.view.View.OnClickListener
{

 final WeatherMapFragment mapFragment;

 ZoomOutClickListener(WeatherMapFragment weathermapfragment)
 {
  mapFragment = weathermapfragment;
 }

 public void onClick(View v)
 {
  mapFragment.mapView.loadUrl("javascript:zoomOut()");
 }
}
