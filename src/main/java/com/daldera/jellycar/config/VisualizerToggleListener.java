/*
 * Stores the visualizer checkbox state in the shared settings on every change; both branches pass
 * isChecked, so the stored flag always equals the box.
 */
package com.daldera.jellycar.config;

import android.widget.CompoundButton;

class VisualizerToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SaveEnergyFragment fragment;
	
	VisualizerToggleListener(SaveEnergyFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if(isChecked)
			fragment.settings.setEnergyVisEnabled(isChecked);
		else
			fragment.settings.setEnergyVisEnabled(isChecked);
	}
}
