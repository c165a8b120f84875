package com.daldera.jellycar.RBWeather.Services.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBWeather.Services.adapters.WeatherAdapter;

/**
 * @class WeatherFragment
 * @brief Fragment showing weather details and a city search field. 
 */

public class WeatherFragment extends Fragment {
	WeatherAdapter weatherAdapter;
	boolean loadingShown;
	CircularProgressView loadingView;
	TextView sunsetView;
	EditText searchField;
	TextView sunriseView;
	ImageView sunsetIcon;
	ImageView sunriseIcon;
	ImageButton searchButton;
	AppSettings preferences;	
	GridView weatherListView;

	ViewGroup container;

	/**
	 * Removes the spinner from the container and clears the flag. It is safe to call when nothing
	 * is shown, because of the null checks.
	 */
	final void hideLoading() {
		if(container != null && loadingView != null) container.removeView(loadingView);
		loadingShown = false;
	}

	private View rootView;

	public void startAdapterUpdates() {
		if(weatherAdapter != null) weatherAdapter.showLastThreeDays();
	}

	public void stopAdapterUpdates() {
		if(weatherAdapter != null) weatherAdapter.showEarlierDays();
	}

	/**
	 * Part of fragment livecycle, called only on creation of fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so rootView and the adapter survive
		// and the view is reused instead of re-inflated.
		setRetainInstance(true);
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver,
				new IntentFilter("WEATHER_DATA_SERVICE_NOTIFICATION"));

	}
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		if(rootView==null){   //A view hasn't been inflated yet, so inflate it 
			rootView = inflater.inflate(R.layout.fragment_weather_main, container,false);
			// The container is kept because the loading spinner is added to it directly, outside
			// rootView.
			this.container = container;
			final View rootView = this.rootView;
			//Application settings context needs to be passed.
			AppSettings.getInstance().init(rootView.getContext());
			preferences = AppSettings.getInstance();

			sunsetView = (TextView)rootView.findViewById(R.id.textViewSunset);
			sunriseView = (TextView)rootView.findViewById(R.id.textViewSunrise);


			sunsetIcon = (ImageView)rootView.findViewById(R.id.imageViewSunset);
			sunriseIcon = (ImageView)rootView.findViewById(R.id.imageViewSunrise);


		    weatherListView = (GridView)rootView.findViewById(R.id.weaterListView);
			searchButton = (ImageButton)rootView.findViewById(R.id.buttonWeatherGoSearch);
			searchField = (EditText) rootView.findViewById(R.id.editText);
			searchField.setRawInputType(InputType.TYPE_CLASS_TEXT);
			searchField.setImeOptions(EditorInfo.IME_ACTION_GO);

			final InputMethodManager inputMethodManager = (InputMethodManager)rootView.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard up for the search field as soon as the view is built.
			inputMethodManager.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);
			
			// Listeners initialization.
			
			searchButton.setOnClickListener(new SearchClickListener(this));

			searchField.setOnEditorActionListener(new SearchEditorActionListener(this,inputMethodManager));
			

            // By default these GUI elements are hidden.
            
			weatherListView.setVisibility(View.GONE);
			searchField.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);

			// Spinner is 100 by 100. loadingShown tracks it so it is never added twice.
			loadingView = new CircularProgressView(getActivity(),"Loading...", 100,(float) 10.0);
			loadingView.setMinimumHeight(100);
			loadingView.setMinimumWidth(100);
			this.container.addView(loadingView);
			loadingShown = true;

			// If user clicked on history item, then proper argument is send to service which loads data.
			
			Bundle localArgs = getArguments();
			// A city passed from the history list takes priority. Otherwise weather for the
			// current location is requested.
			if(localArgs != null && 
					localArgs.containsKey("WEATHER_HISTORY_CITY")){
				Intent startWeather = new Intent("rb.gui.rbgui.RBWeather.GetWeatherDataService.GET_WEATHER_BY_CITY");
				startWeather.putExtra("WEATHER_CITY", localArgs.getString("WEATHER_HISTORY_CITY"));
				getActivity().startService(startWeather.setPackage(getActivity().getPackageName()));
			}
			else{
				// "By default" weather at current location is withdrawn.
				Intent startWeather = new Intent("rb.gui.rbgui.RBWeather.GetWeatherDataService.GET_WEATHER_BY_LOCATION");
				getActivity().startService(startWeather.setPackage(getActivity().getPackageName()));
			}
		}
		else{
			this.container = container;
			// The fragment is being attached again, so detach from the previous parent.		
			if(rootView.getParent() != null) ((ViewGroup)rootView.getParent()).removeView(rootView); 
		}
		
		return rootView;
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the spinner from the container, which outlives this fragment.
		if(container != null && loadingView != null && loadingShown) hideLoading();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
	}

	/**
	 * Receives results from the weather data service.
	 */
	private BroadcastReceiver resultReceiver = new WeatherResultReceiver(this);


	/* (non-Javadoc)
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The receiver stays registered from onCreate until onDestroy, so results arriving while
		// paused still reach the fragment. The spinner is removed here.
		if(loadingShown) hideLoading();

	}
	/* (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}


}
