/*
 * Receives weather results broadcast to WeatherFragment and fills its grid adapter, city field and
 * sunrise and sunset views from the list, or shows a toast when the list is empty.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBWeather.Services.ViewModel.WeatherItem;
import com.daldera.jellycar.RBWeather.Services.adapters.WeatherAdapter;

import java.util.ArrayList;

class WeatherResultReceiver extends BroadcastReceiver
{
 final WeatherFragment fragment;

 WeatherResultReceiver(WeatherFragment weatherfragment)
 {
     fragment = weatherfragment;
 }

 @Override
 public void onReceive(Context context, Intent intent)
 {   //Extracting data from intent.
     Bundle resultData = intent.getExtras();
     // Broadcasts without a WEATHER_RESULT extra are ignored and leave any spinner showing.
     if(resultData != null && resultData.containsKey("WEATHER_RESULT"))
     {
         ArrayList data = resultData.getParcelableArrayList("WEATHER_RESULT");
         if(data != null && !data.isEmpty()){
        	 // Init adapter
        	 
            fragment.weatherAdapter = new WeatherAdapter(data, context);
            fragment.weatherListView.setAdapter(fragment.weatherAdapter);

            //#Set current info, display listview
            
            fragment.searchField.setText(((WeatherItem)data.get(0)).getCity());
            // Like the city in the search field, sunrise and sunset are taken from the first
            // record of the list.
            fragment.sunriseView.setText(((WeatherItem)data.get(0)).getSunrise());
            fragment.sunsetView.setText(((WeatherItem)data.get(0)).getSunset());
            fragment.sunsetIcon.setBackgroundResource(R.drawable.sunset_48x48);
            fragment.sunriseIcon.setBackgroundResource(R.drawable.sunrise_48x48);
            fragment.weatherListView.setVisibility(View.VISIBLE);
            fragment.searchField.setVisibility(View.VISIBLE);
            fragment.searchButton.setVisibility(View.VISIBLE);
            // Hiding the spinner resets loadingShown, so the next search adds a new one.
            fragment.hideLoading();
            return;
         }Toast.makeText(context, "No weather data or internet connection available.", Toast.LENGTH_SHORT).show();
         // Reached for a null or empty list: the toast appears, the spinner is removed, and the
         // grid and search controls stay hidden.
         fragment.hideLoading();
         return;
     }
 }
}
