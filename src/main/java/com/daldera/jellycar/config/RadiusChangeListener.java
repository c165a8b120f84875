/*
 * Saves every seek bar change as the tank finder radius and shows it in km on
 * GeneralConfigFragment; fromUser is ignored, and the touch callbacks do nothing.
 */
package com.daldera.jellycar.config;

import android.widget.SeekBar;

 class RadiusChangeListener implements SeekBar.OnSeekBarChangeListener {
	final GeneralConfigFragment fragment; 
	
	RadiusChangeListener(GeneralConfigFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		fragment.settings.setGasFinderRadius(progress);
		fragment.radiusValue.setText(String.valueOf(progress) + " km");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
