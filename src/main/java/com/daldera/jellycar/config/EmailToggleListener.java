/*
 * Writes the email-refresh checkbox state straight into the shared settings each time it changes;
 * both branches pass isChecked, so the stored flag mirrors the box.
 */
package com.daldera.jellycar.config;

import android.widget.CompoundButton;

class EmailToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SaveEnergyFragment fragment;

	EmailToggleListener(SaveEnergyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (isChecked)
			fragment.settings.setEnergyEmailEnabled(isChecked);
		else
			fragment.settings.setEnergyEmailEnabled(isChecked);
	}
}
