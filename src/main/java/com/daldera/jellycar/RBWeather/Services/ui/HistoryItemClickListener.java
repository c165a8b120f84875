/*
 * Handles a tap on a search history row by opening the weather view for that city and replacing
 * the bottom bar.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.bottombar.WeatherBottomBarFragment;

class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

 final WeatherHistoryFragment fragment;

 HistoryItemClickListener(WeatherHistoryFragment weatherhistoryfragment)
 {
  fragment = weatherhistoryfragment;
 }

 public void onItemClick(AdapterView arg0, View arg1, int position, long arg3)
 {
  String cityName = (String)fragment.historyList.getItemAtPosition(position);
  Bundle args = new Bundle();
  args.putString("WEATHER_HISTORY_CITY", cityName);
  // WeatherFragment reads WEATHER_HISTORY_CITY on first inflation and requests weather by that
  // city instead of by the current location.
  FragmentNavigator.replaceFragment(fragment.getActivity(), null, WeatherFragment.class, R.id.center_fragment, args, null, "WEATHER_FRAGMENT");
  // The bottom bar is swapped through the deferred variant, after the center fragment has been
  // replaced.
  FragmentNavigator.replaceFragmentDeferred(null, WeatherBottomBarFragment.class, R.id.bottom_fragment, null, null);
 }
}
