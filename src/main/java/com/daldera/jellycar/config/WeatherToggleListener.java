/*
 * Copies the weather-refresh checkbox state into the shared settings whenever it changes, with
 * both branches writing isChecked unchanged.
 */
package com.daldera.jellycar.config;

import android.widget.CompoundButton;

class WeatherToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SaveEnergyFragment fragment;

	WeatherToggleListener(SaveEnergyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (isChecked)
			fragment.settings.setEnergyWeaEnabled(isChecked);
		else
			fragment.settings.setEnergyWeaEnabled(isChecked);
	}
}
