package com.daldera.jellycar.RBWeather.Services.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.daldera.jellycar.RBUtils.GpsUtils;

/**
 * @class LocationReceiver
 * @brief Internal receiver for handling location / error messages.
 */

class LocationReceiver extends BroadcastReceiver
{
  final WeatherMapFragment mapFragment;

  LocationReceiver(WeatherMapFragment weathermapfragment)
  {
      mapFragment = weathermapfragment;
  }

  public void onReceive(Context context, Intent intent)
  {
      //Only handle GPS notifications that carry location data
      if("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION".equals(intent.getAction()) && intent.hasExtra("LOCATION_METADATA")){
          Location location = (Location)intent.getParcelableExtra("LOCATION_METADATA");
          
          // A missing location loads the map with fixed
          // coordinates and does not update lastLocation.
          if(location == null){
              mapFragment.loadMap(11.581981, 48.135125);
              return;
          }
          // The first fix always loads the map. Later fixes reload it only after moving more than
          // 50 in the units GpsUtils.distanceBetween returns.
          if(mapFragment.lastLocation == null){
              mapFragment.lastLocation = location;
              mapFragment.loadMap(location.getLongitude(), location.getLatitude());
          }
          else
          if(GpsUtils.distanceBetween(mapFragment.lastLocation, location) > 50F){
              mapFragment.loadMap(location.getLongitude(), location.getLatitude());
              mapFragment.lastLocation = location;
          }
      }
  }
}
