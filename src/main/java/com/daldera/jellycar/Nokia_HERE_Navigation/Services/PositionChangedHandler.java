/*
 * Throttles raw positioning updates into periodic distance broadcasts. Each update increments the
 * service's shared progress counter, and once it passes 2 the counter is reset and an
 * NAV_MANAGER_NF local broadcast is sent. That broadcast carries the distance to the next maneuver
 * and to the destination. Position fix changes are ignored.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;

/**
 * Sobald die aktuelle Position aktualisiert wird.
 */
class PositionChangedHandler implements
		PositioningManager.OnPositionChangedListener {

	final NokiaHereNavigationService parent;

	PositionChangedHandler(final NokiaHereNavigationService parent) {
		this.parent = parent;
	}

	@Override
	public void onPositionFixChanged(
			com.here.android.mpa.common.PositioningManager.LocationMethod locationMethod,
			PositioningManager.LocationStatus locationStatus) {
	}

	@Override
	public void onPositionUpdated(
			com.here.android.mpa.common.PositioningManager.LocationMethod locationMethod,
			GeoPosition geoPosition, boolean isMapMatched) {
		// The counter is the same service field that PositionHandler increments and resets, so
		// when both listeners are active their updates advance one shared count.
		parent.progress++;
		// Starting from 0, updates raise the counter to 1, 2 and then 3, and the third one passes
		// the check. A broadcast therefore goes out on every third update of this listener.
		if (parent.progress > 2) {
			parent.progress = 0;
			Intent intent = new Intent("NAV_MANAGER_NF");
			intent.putExtra("NEXT_MAN_DIST",
					parent.navigationManager.getNextManeuverDistance());
			intent.putExtra("DIST_TO_END",
					parent.navigationManager.getDestinationDistance());
			LocalBroadcastManager.getInstance(parent.getApplicationContext())
					.sendBroadcast(intent);
		}
	}

}
