/*
 * Lets the user choose which road types HERE routing may use, loading seven checkboxes from the
 * stored RouteOptions and saving them back on pause and destroy. The view is inflated once and
 * cached, and is only populated when a route is active and navigation is purchased; saving checks
 * the same two flags. The toll roads box also carries RouteSimulationClickListener, which counts
 * taps in clickCount, and this fragment resets that count whenever it pauses or is destroyed.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.routing.RouteOptions;

public class HereCarOptionsFragment extends Fragment {
	private CheckBox carpoolCheckBox;
	private CheckBox carShuttleTrainsCheckBox;
	private CheckBox dirtRoadsCheckBox;
	private CheckBox highwaysCheckBox;
	private CheckBox ferriesCheckBox;
	private CheckBox parksCheckBox;
	private CheckBox tollRoadsCheckBox;

	/**
	 * Tap counter shared with RouteSimulationClickListener: tap 11 enables route simulation, and
	 * tap 21 disables it and resets the count to 0.
	 */
	int clickCount;
	/**
	 * Cached root view, package-visible so the tap listener can build its toasts from this view's
	 * context.
	 */
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.fragment_here_options_car,
					container, false);
			// Used only in the check below: a missing map fragment together with no purchase means
			// HERE cannot be configured.
			MapFragment mapFragment = (MapFragment) getFragmentManager()
					.findFragmentByTag("HERE_FRAGMENT");

			/*
			 * If HERE was never initialized or purchased, only show a hint
			 * and return the empty view.
			 */
			if (mapFragment == null && RBGUIAndroidActivity.navigationPurchased == false) {
				Log.e("HereOptionsCarFragment",
						"HERE purchased or not initialized.");
				Toast.makeText(view.getContext(),
						"Please purchase HERE Navigation first.",
						Toast.LENGTH_SHORT).show();
				// Returns the inflated but unbound view; because view is now cached, later calls
				// go straight to the else branch.
				return view;
			} else if (!NokiaHereNavigationService.routeActive
					|| !RBGUIAndroidActivity.navigationPurchased) {
				// A view returned from onCreateView must not already have a parent, so it is
				// detached before being handed back unbound.
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}

				return view;
			}

			carpoolCheckBox = (CheckBox) view
					.findViewById(R.id.carpoolAllowedCheckBox);
			carShuttleTrainsCheckBox = (CheckBox) view
					.findViewById(R.id.carShuttleTrainsAllowedCheckBox);
			dirtRoadsCheckBox = (CheckBox) view
					.findViewById(R.id.dirtRoadsAllowedCheckBox);
			ferriesCheckBox = (CheckBox) view
					.findViewById(R.id.ferriesAllowedCheckBox);
			highwaysCheckBox = (CheckBox) view
					.findViewById(R.id.highwaysAllowedCheckBox);
			parksCheckBox = (CheckBox) view
					.findViewById(R.id.parksAllowedCheckBox);
			tollRoadsCheckBox = (CheckBox) view
					.findViewById(R.id.tollRoadsAllowedCheckBox);

			AppSettings.getInstance().init(view.getContext());
			AppSettings settings = AppSettings.getInstance();

			RouteOptions routeOptions = settings.getRouteOptions();
			carpoolCheckBox.setChecked(routeOptions.isCarpoolAllowed());
			carShuttleTrainsCheckBox.setChecked(routeOptions
					.areCarShuttleTrainsAllowed());
			dirtRoadsCheckBox.setChecked(routeOptions.areDirtRoadsAllowed());
			ferriesCheckBox.setChecked(routeOptions.areFerriesAllowed());
			highwaysCheckBox.setChecked(routeOptions.areHighwaysAllowed());
			parksCheckBox.setChecked(routeOptions.areParksAllowed());
			tollRoadsCheckBox.setChecked(routeOptions.areTollRoadsAllowed());

			tollRoadsCheckBox
					.setOnClickListener(new RouteSimulationClickListener(this, settings));
		} else {
			/*
			 * The view already exists.
			 */
			Log.e("HereOptionsCarFragment", "HERE purchased or not initialized.");
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting here keeps a tap sequence from carrying over: for example, 8 taps, a pause,
		// then 3 more taps leaves the count at 3, below the enabling eleventh tap.
		clickCount = 0;
		// Uses the same two flags that decided whether onCreateView bound the checkboxes;
		// transport mode and route type are always saved as car and fastest.
		if (NokiaHereNavigationService.routeActive
				&& RBGUIAndroidActivity.navigationPurchased) {
			AppSettings.getInstance().init(view.getContext());
			AppSettings settings = AppSettings.getInstance();
			settings.saveRouteOptions(carpoolCheckBox.isChecked(),
					carShuttleTrainsCheckBox.isChecked(),
					dirtRoadsCheckBox.isChecked(),
					ferriesCheckBox.isChecked(),
					highwaysCheckBox.isChecked(), parksCheckBox.isChecked(),
					tollRoadsCheckBox.isChecked(),
					RouteOptions.TransportMode.CAR, RouteOptions.Type.FASTEST);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same save as onDestroy, so the options persist even when the fragment is only paused.
		clickCount = 0;
		if (NokiaHereNavigationService.routeActive
				&& RBGUIAndroidActivity.navigationPurchased) {
			AppSettings.getInstance().init(view.getContext());
			AppSettings settings = AppSettings.getInstance();
			settings.saveRouteOptions(carpoolCheckBox.isChecked(),
					carShuttleTrainsCheckBox.isChecked(),
					dirtRoadsCheckBox.isChecked(),
					ferriesCheckBox.isChecked(),
					highwaysCheckBox.isChecked(), parksCheckBox.isChecked(),
					tollRoadsCheckBox.isChecked(),
					RouteOptions.TransportMode.CAR, RouteOptions.Type.FASTEST);
		}
	}
}
