/*
 * Builds the weather bottom bar and wires four controls: a forecast toggle, a history button, a
 * map button and a back button. The layout is the _day variant when an activity exists and
 * TimeUtils.isWithinOperatingHours holds for it. The fragment is retained and has no onDestroyView
 * reset, so once inflated the same view, layout variant and listeners are reused on every later
 * onCreateView.
 */
package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;

public class WeatherBottomBarFragment extends Fragment {

    private View rootView;
    private ImageButton historyButton;
    /**
     * Package-private so WeatherForecastCheckedListener can change its background when the
     * forecast mode changes.
     */
    ToggleButton forecastToggle;
    private ImageButton mapButton;
    private ImageButton previousButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so rootView and the control fields survive with the instance across activity
        // re-creation.
        setRetainInstance(true);
    }

    /**
     * Create main Weather Bottom Fragment View and add Listeners.
     * @return View - Main Weather Bottom Fragment View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is never reset in this class, so this branch runs only on the first
        // onCreateView of the instance.
        if (rootView == null) {
            if (getActivity() != null && TimeUtils.isWithinOperatingHours(getActivity()))
                rootView = inflater.inflate(R.layout.fragment_bottombar_weather_fragment_day, container, false);
            else
                rootView = inflater.inflate(R.layout.fragment_bottombar_weather_fragment, container, false);

            // Resources are read once here and passed to the forecast listener, which uses them
            // for the toggle's backgrounds.
            final Resources res = getResources();

            forecastToggle = (ToggleButton) rootView.findViewById(R.id.bottomBarWeather3DayForecastButton);
            historyButton = (ImageButton) rootView.findViewById(R.id.weather_search_history);
            mapButton = (ImageButton) rootView.findViewById(R.id.weather_map_button);
            mapButton.setOnClickListener(new WeatherMapClickListener(this));
            // An OnCheckedChangeListener fires on any change of checked state, including changes
            // made in code, not only on taps.
            forecastToggle.setOnCheckedChangeListener(new WeatherForecastCheckedListener(this, res));
            previousButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_weather_previouspage);
            previousButton.setOnClickListener(new WeatherBackClickListener(this));
            historyButton.setOnClickListener(new WeatherHistoryClickListener(this));

        } else {
            // The reused view is removed from its old parent so the new container can attach it.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Reuse detaches the view from its old parent first, when the reused view still has one.
        return rootView;
    }
}
