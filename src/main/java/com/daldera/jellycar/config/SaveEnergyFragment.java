/*
 * Lets the user toggle three energy-saving options, the visualizer, weather refresh and email
 * refresh, backed by the shared AppSettings. The view is inflated once and its checkboxes are
 * loaded from settings. Each box gets a listener that writes the new state to settings
 * immediately, so the lifecycle overrides only call through to the superclass and save nothing.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

public class SaveEnergyFragment extends Fragment{

	private CheckBox visualizerCheckBox;
	private CheckBox weatherCheckBox;
	private CheckBox emailCheckBox;
	/**
	 * Package-visible so the three toggle listeners can write to it; set only on the first
	 * onCreateView call.
	 */
	AppSettings settings;
	
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	  if (view == null) {
	   view = inflater.inflate(R.layout.fragment_config_save_energy, container, false);
	   
	   visualizerCheckBox = (CheckBox) view
				.findViewById(R.id.config_save_energy_enable_visualizer_checkbox);
	   	weatherCheckBox = (CheckBox) view
				.findViewById(R.id.config_save_energy_refresh_weather_checkbox);
	   	emailCheckBox = (CheckBox) view
				.findViewById(R.id.config_save_energy_refresh_emails_checkbox);
	   	
	   	AppSettings.getInstance().init(view.getContext());
		settings = AppSettings.getInstance();	
		
		// The boxes are checked before any listener is attached, so loading the stored values does
		// not trigger writes.
		visualizerCheckBox.setChecked(settings.isEnergyVisEnabled());
		weatherCheckBox.setChecked(settings.isEnergyWeaEnabled());
		emailCheckBox.setChecked(settings.isEnergyEmailEnabled());
		
		visualizerCheckBox.setOnCheckedChangeListener(new VisualizerToggleListener(this));
		weatherCheckBox.setOnCheckedChangeListener(new WeatherToggleListener(this));
		emailCheckBox.setOnCheckedChangeListener(new EmailToggleListener(this));
	   
	  } else {
	   // Reuse the existing view; detach it from its old parent first
	   ViewGroup parent = (ViewGroup) view.getParent();
	   // A view can have only one parent, so the cached view is removed from its old one before
	   // being returned again.
	   if (parent != null) {
	    parent.removeView(view);
	   }
	  }

	  return view;
	 }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
