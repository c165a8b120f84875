/*
 * Switches the map scheme to the basic day scheme when its frame is tapped, highlighting that
 * frame and dimming the satellite frame of HereMapOptionsFragment.
 */
package com.daldera.jellycar.config;

import android.view.View;

import com.daldera.jellycar.R;

class BasicMapClickListener implements View.OnClickListener {
	final HereMapOptionsFragment fragment;
	
	BasicMapClickListener(HereMapOptionsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		fragment.settings.setMapScheme("carnav.traffic.day");
		fragment.basicMapFrame.setBackground(fragment.getResources().getDrawable(R.color.neon_blue_dark));
		fragment.satMapFrame.setBackground(fragment.getResources().getDrawable(R.color.dark_gray_phone));
	}	
}
