package com.daldera.jellycar.RBUtils;

import android.content.Intent;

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
		Intent calcRouteIntent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE");
		calcRouteIntent.putExtra("START_LAT", startLocation.getCoordinate().getLatitude());
		calcRouteIntent.putExtra("START_LON", startLocation.getCoordinate().getLongitude());
		calcRouteIntent.putExtra("START_CITY", startLocation.getAddress().getCity());
		calcRouteIntent.putExtra("START_PLZ", startLocation.getAddress().getPostalCode());
		calcRouteIntent.putExtra("START_STREET", startLocation.getAddress().getStreet());
		calcRouteIntent.putExtra("START_NUMBER", startLocation.getAddress().getHouseNumber());
		calcRouteIntent.putExtra("TARGET_LAT", targetLocation.getCoordinate().getLatitude());
		calcRouteIntent.putExtra("TARGET_LON", targetLocation.getCoordinate().getLongitude());
		calcRouteIntent.putExtra("TARGET_CITY", targetLocation.getAddress().getCity());
		calcRouteIntent.putExtra("TARGET_PLZ", targetLocation.getAddress().getPostalCode());
		calcRouteIntent.putExtra("TARGET_STREET", targetLocation.getAddress().getStreet());
		calcRouteIntent.putExtra("TARGET_NUMBER", targetLocation.getAddress().getHouseNumber());
		service.startService(calcRouteIntent.setPackage(service.getPackageName()));
	}
}
