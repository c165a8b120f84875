/*
 * Runs the same city lookup as the search button when the keyboard's action key is pressed in the
 * search field, then hides the soft keyboard; unlike the button, it does not update the search
 * history.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.daldera.jellycar.RBUtils.CircularProgressView;

class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener
{

	final WeatherFragment fragment;
	final InputMethodManager inputMethodManager;

	SearchEditorActionListener(WeatherFragment weatherfragment, InputMethodManager inputmethodmanager)
	{
		fragment = weatherfragment;
		inputMethodManager = inputmethodmanager;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean flag = false;
		// Only these action codes start a lookup; any other code returns false, so the editor's
		// default handling still runs.
		if(actionId == 6 || actionId == 255 || actionId == 5 || actionId == 3 || actionId == 2)
		{
			Intent startWeather = new Intent("rb.gui.rbgui.RBWeather.GetWeatherDataService.GET_WEATHER_BY_CITY");
			// Reads the text from the editor that fired the action, which is the search field this
			// listener is attached to.
			startWeather.putExtra("WEATHER_CITY", v.getText().toString());
			fragment.getActivity().startService(startWeather.setPackage(fragment.getActivity().getPackageName()));
			fragment.weatherListView.setVisibility(View.GONE);
			fragment.searchField.setVisibility(View.GONE);
			fragment.searchButton.setVisibility(View.GONE);
			if(!fragment.loadingShown)
			{
				fragment.loadingView = new CircularProgressView(fragment.getActivity(), "Loading...", 100F, 10F);
				fragment.loadingView.setMinimumHeight(0x64);
				fragment.loadingView.setMinimumWidth(0x64);
				fragment.container.addView(fragment.loadingView);
				fragment.loadingShown = true;
			}
			// The window token comes from the search field, so the keyboard opened for it is
			// dismissed.
			inputMethodManager.hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
			flag = true;
		}
		// True marks the action as consumed.
		return flag;
	}
}
