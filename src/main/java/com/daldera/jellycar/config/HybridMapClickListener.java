/*
 * Switches the map scheme to the hybrid day scheme when the satellite frame is tapped,
 * highlighting that frame and dimming the basic one in HereMapOptionsFragment.
 */
package com.daldera.jellycar.config;

import android.view.View;

import com.daldera.jellycar.R;

class HybridMapClickListener implements View.OnClickListener {

	final HereMapOptionsFragment fragment;
	
	HybridMapClickListener(HereMapOptionsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		fragment.settings.setMapScheme("carnav.traffic.hybrid.day");
		fragment.satMapFrame.setBackground(fragment.getResources().getDrawable(R.color.neon_blue_dark));
		fragment.basicMapFrame.setBackground(fragment.getResources().getDrawable(R.color.dark_gray_phone));
	}
}
