/*
 * Shows the saved weather search history as a list, built once from AppSettings when the view is
 * first inflated, and sends row taps to HistoryItemClickListener. The inflated view is kept in
 * rootView and returned again on later onCreateView calls, after being detached from any previous
 * parent.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBWeather.Services.adapters.WeatherHistoryAdapter;

import java.util.ArrayList;

   /**
   * @class WeatherHistoryFragment 
   */

  public class WeatherHistoryFragment extends Fragment {
      
      public static boolean historyShown = false;
      ListView historyList;
      private View rootView;
      private AppSettings preferences;

      /* (non-Javadoc)
       * @see android.app.Fragment#onCreate(android.os.Bundle)
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
      }

      /* (non-Javadoc)
       * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
       */
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
              Bundle savedInstanceState) {
          
          if(rootView==null){ //A view hasn't been inflated yet, so inflate it 
              rootView =  inflater.inflate(R.layout.fragment_weather_history, container, false);
              historyList = (ListView)rootView.findViewById(R.id.weatherSearchHistoryList);
              // The settings singleton is given this view's context before the history is read
              // from it.
              AppSettings.getInstance().init(rootView.getContext());
              preferences = AppSettings.getInstance();
              ArrayList<String> data = preferences.getWeatherSearchHistory();
              // A null or empty history becomes a one-item list holding a hint text, so the list
              // always shows a row.
              if(data == null || data.isEmpty())
              {
                  data = new ArrayList<String>();
                  data.add(0, "History is currently empty. Click here to go back.");
              }
              historyList.setAdapter(new WeatherHistoryAdapter(data, rootView.getContext()));
              historyList.setOnItemClickListener(new HistoryItemClickListener(this));
          }
          else{
              //The fragment is being attached again, so detach from the previous parent.     
              ViewGroup parent = (ViewGroup)rootView.getParent();
              if(parent != null){
                  // The cached view is removed from its old parent so it can be attached again,
                  // since a view may have only one parent.
                  parent.removeView(rootView);
              }
          }
          return rootView;
      }
      
  }
