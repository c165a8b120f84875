package com.daldera.jellycar.RBUtils;

import android.content.Intent;

import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NavigateToFragment;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeRequest;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;

import java.util.List;

// Geocodes the spoken start, then the spoken target, and asks the navigation service for the route
// between the first match of each; an address that is not found ends the request
class VoiceRouteRequest implements ResultListener<List<Location>> {
	final SphinxSpeechRecognitionService service;
	private Location startLocation;

	VoiceRouteRequest(SphinxSpeechRecognitionService service) {
		super();
		this.service = service;
	}

	void execute() {
		new GeocodeRequest(service.fromLocation).execute(this);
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
