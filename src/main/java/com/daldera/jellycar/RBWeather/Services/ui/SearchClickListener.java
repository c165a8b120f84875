/*
 * Starts a city weather lookup from the search field when the search button is clicked, hides the
 * results and search controls, shows the loading spinner and adds the query to the stored search
 * history.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.content.Intent;
import android.view.View;

import com.daldera.jellycar.RBUtils.CircularProgressView;

import java.util.ArrayList;

class SearchClickListener implements android.view.View.OnClickListener
{

    final WeatherFragment fragment;

    SearchClickListener(WeatherFragment weatherfragment)
    {
        fragment = weatherfragment;
    }
    
    public void onClick(View v)
    {
        Intent startWeather = new Intent("rb.gui.rbgui.RBWeather.GetWeatherDataService.GET_WEATHER_BY_CITY");
        startWeather.putExtra("WEATHER_CITY", fragment.searchField.getText().toString());
        // The intent is limited to this app's package, so only its own service receives the
        // request.
        fragment.getActivity().startService(startWeather.setPackage(fragment.getActivity().getPackageName()));
        fragment.weatherListView.setVisibility(View.GONE);
        fragment.searchField.setVisibility(View.GONE);
        fragment.searchButton.setVisibility(View.GONE);
        
        // Show the loading view again if it has been hidden.
        
        if(!fragment.loadingShown)
        {
        	
            // The loadingShown check prevents adding a second spinner; 0x64 is 100, the same
            // minimum size WeatherFragment uses for its first spinner.
            fragment.loadingView = new CircularProgressView(fragment.getActivity(), "Loading...", 100F, 10F);
            fragment.loadingView.setMinimumHeight(0x64);
            fragment.loadingView.setMinimumWidth(0x64);
            fragment.container.addView(fragment.loadingView);
            fragment.loadingShown = true;
        }
        
        // Saving searched entry to search history.
        
        ArrayList<String> searchList = fragment.preferences.getWeatherSearchHistory();
        // With no stored history, a new empty list is started.
        if(searchList == null)
            searchList = new ArrayList<String>();
        // With more than ten stored entries the query is inserted at index 0, otherwise appended;
        // for example, eleven entries become twelve with the new query first.
        if(searchList.size() > 10)
            searchList.add(0, fragment.searchField.getText().toString());
        else
            searchList.add(fragment.searchField.getText().toString());
        fragment.preferences.saveWeatherSearchHistory(searchList);
    }
}
