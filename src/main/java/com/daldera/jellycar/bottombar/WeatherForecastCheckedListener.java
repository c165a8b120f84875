/*
 * Reacts to the forecast toggle. It finds the weather fragment by the tag WEATHER_FRAGMENT through
 * the bottom bar's FragmentManager. If it is found, adapter updates are started or stopped and the
 * toggle background is switched. If it is not found, a deferred swap shows the weather fragment in
 * the center container.
 */
package com.daldera.jellycar.bottombar;

import android.content.res.Resources;
import android.widget.CompoundButton;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherFragment;

class WeatherForecastCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final WeatherBottomBarFragment fragment;
    /**
     * The Resources passed in by WeatherBottomBarFragment, used to load the toggle backgrounds.
     */
    final Resources resources;

    WeatherForecastCheckedListener(WeatherBottomBarFragment weatherBottomBarFragment, Resources resources) {
        fragment = weatherBottomBarFragment;
        this.resources = resources;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked leads to startAdapterUpdates and the hour-forecast drawable. Unchecked leads to
        // stopAdapterUpdates and the three-day drawable.
        if (isChecked) {

            WeatherFragment weatherFragment = (WeatherFragment) fragment.getFragmentManager().findFragmentByTag("WEATHER_FRAGMENT");

            // When no fragment has the tag, only the swap is queued. Updates and the background
            // stay unchanged, although the toggle has already flipped.
            if (weatherFragment == null) {
                FragmentNavigator.replaceFragmentDeferred(null, WeatherFragment.class, R.id.center_fragment, null, null);
            } else {
                weatherFragment.startAdapterUpdates();
                // The toggle is updated through the field on the bottom bar fragment, not through
                // the buttonView argument.
                fragment.forecastToggle.setBackgroundDrawable(resources.getDrawable(R.drawable.weather_hour_forecast));
            }

        } else {

            WeatherFragment weatherFragment = (WeatherFragment) fragment.getFragmentManager().findFragmentByTag("WEATHER_FRAGMENT");

            // This branch runs the same lookup and falls back to the same swap as the checked
            // branch.
            if (weatherFragment == null) {
                FragmentNavigator.replaceFragmentDeferred(null, WeatherFragment.class, R.id.center_fragment, null, null);
            } else {
                weatherFragment.stopAdapterUpdates();
                fragment.forecastToggle.setBackgroundDrawable(resources.getDrawable(R.drawable.weather_three_day));
            }
        }
    }
}
