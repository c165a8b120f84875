package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CustomNumberPicker;

import org.joda.time.DateTime;

/**
 * Day/Night configuration fragment.
 */
public class DayNightConfigFragment extends Fragment {

	private View rootView;
	TextView hintText;
	private CustomNumberPicker sunrisePicker;
	private CustomNumberPicker sunsetPicker;
	private CheckBox automaticSwitch;

	AppSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_config_daynight, container, false);

			LinearLayout numberLayout = (LinearLayout) rootView.findViewById(R.id.config_daynight_numberpicker_row);

			hintText = (TextView) rootView.findViewById(R.id.config_daynight_hint);
			sunrisePicker = new CustomNumberPicker(rootView.getContext(), getString(R.string.config_sunrise_label));
			sunrisePicker.setMinValue(0);
			sunrisePicker.setMaxValue(23);

			sunsetPicker = new CustomNumberPicker(rootView.getContext(), getString(R.string.config_sunset_label));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(10,0,0,10);
			sunsetPicker.setLayoutParams(params);

			sunsetPicker.setMinValue(0);
			sunsetPicker.setMaxValue(23);

			numberLayout.addView(sunrisePicker);
			numberLayout.addView(sunsetPicker);

			automaticSwitch = (CheckBox) rootView.findViewById(R.id.config_daynight_automaticswitch);

			AppSettings.getInstance().init(rootView.getContext());
			settings = AppSettings.getInstance();
			DateTime[] times = settings.getSunTimes();
			if ( times != null && times.length == 2) {
				sunrisePicker.setCurrentValue(Math.round(times[0].getHourOfDay()));
				sunsetPicker.setCurrentValue(Math.round(times[1].getHourOfDay()));
			}

			// By default gone
			numberLayout.setVisibility(View.GONE);

			if ( settings.isDaynightSwitchOn()) {
				hintText.setVisibility(View.VISIBLE);
				numberLayout.setVisibility(View.GONE);
			} else {
				hintText.setVisibility(View.GONE);
				numberLayout.setVisibility( View.VISIBLE);
			}

			automaticSwitch.setChecked(settings.isDaynightSwitchOn());
			automaticSwitch.setOnCheckedChangeListener(new DayNightSwitchListener(this, numberLayout));
		} else if (rootView.getParent() != null)
			((ViewGroup)rootView.getParent()).removeView(rootView);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if ( !settings.isDaynightSwitchOn()){
			// if manual, store given manual day/night times.
			DateTime sunrise = new DateTime(1,1,1,sunrisePicker.getCurrentValue(),1,1);
			DateTime sunset = new DateTime(1,1,1,sunsetPicker.getCurrentValue(),1,1);
			settings.saveSunTimes(sunrise.getMillis(),	sunset.getMillis());
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if ( !settings.isDaynightSwitchOn()){
			// if manual, store given manual day/night times.
			DateTime sunrise = new DateTime(1,1,1,sunrisePicker.getCurrentValue(),1,1);
			DateTime sunset = new DateTime(1,1,1,sunsetPicker.getCurrentValue(),1,1);
			settings.saveSunTimes(sunrise.getMillis(),	sunset.getMillis());
		}
	}
}
