package com.daldera.jellycar.RBUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NavigateToFragment;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeRequest;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;

import java.util.List;

// Geocodes the spoken start (or takes the GPS service's current fix when the user chose to start
// from here), then the spoken target, and asks the navigation service for the route between the
// first match of each; an address that is not found or a missing fix ends the request
class VoiceRouteRequest extends BroadcastReceiver implements ResultListener<List<Location>> {
	final SphinxSpeechRecognitionService service;
	private Location startLocation;

	VoiceRouteRequest(SphinxSpeechRecognitionService service) {
		super();
		this.service = service;
	}

	void execute() {
		if (service.useCurrentLocation) {
			LocalBroadcastManager.getInstance(service).registerReceiver(this, new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
			service.startService(new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION").setPackage(service.getPackageName()));
			return;
		}
		new GeocodeRequest(service.fromLocation).execute(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.hasExtra("LOCATION_METADATA")) {
			return;
		}
		LocalBroadcastManager.getInstance(service).unregisterReceiver(this);
		android.location.Location fix = intent.getParcelableExtra("LOCATION_METADATA");
		if (fix != null) {
			startLocation = new Location(new GeoCoordinate(fix.getLatitude(), fix.getLongitude()));
			new GeocodeRequest(service.toLocation).execute(this);
		}
	}

	@Override
	public void onCompleted(List<Location> locations, ErrorCode error) {
		if (error != ErrorCode.NONE || locations == null || locations.isEmpty()) {
			return;
		}
		if (startLocation == null) {
			startLocation = locations.get(0);
			new GeocodeRequest(service.toLocation).execute(this);
			return;
		}
		Location targetLocation = locations.get(0);
		Intent calcRouteIntent = NavigateToFragment.routeRequest(startLocation, targetLocation);
		service.startService(calcRouteIntent.setPackage(service.getPackageName()));
	}
}
