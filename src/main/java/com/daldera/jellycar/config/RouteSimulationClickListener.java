package com.daldera.jellycar.config;

import android.view.View;
import android.widget.Toast;

import com.daldera.jellycar.RBUtils.AppSettings;

/**
 * A hidden toggle: the eleventh tap on the toll roads box turns route simulation on, the
 * twenty-first turns it off and resets the count.
 */
class RouteSimulationClickListener implements View.OnClickListener {
	final HereCarOptionsFragment fragment;
	final AppSettings settings;

	RouteSimulationClickListener(HereCarOptionsFragment fragment, AppSettings settings) {
		this.fragment = fragment;
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		fragment.clickCount++;
		if (fragment.clickCount > 20) {
			fragment.clickCount = 0;
			settings.setRouteSimEnabled(false);
			Toast.makeText(fragment.view.getContext(),
					"Route Simulation disabled",
					Toast.LENGTH_SHORT).show();
		} else if (fragment.clickCount > 10) {
			settings.setRouteSimEnabled(true);
			Toast.makeText(fragment.view.getContext(),
					"Route Simulation enabled",
					Toast.LENGTH_SHORT).show();
		}
	}
}
