package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.Nokia_HERE_Navigation.adapters.MapPackageAdapter;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;

import java.util.List;

/**
 * 
 * Handles the display and selection (screen touch gestures) of the Updateable
 * map packages list.
 * 
 */
public class HereMapOptionsFragment extends Fragment {

	/**
	 * Set only when the loading of packages is started in onViewCreated; the pause and destroy
	 * cleanup skip it while it is null.
	 */
	private MapLoader.Listener mapLoaderListener;
	private boolean listenerRemovedOnPause;
	private View view;
	MapLoader mapLoader;
	List<MapPackage> mapPackages;
	ListView packageList;
	ImageView satMapImage;
	ImageView basicMapImage;
	FrameLayout basicMapFrame;
	FrameLayout satMapFrame;
	ImageButton goBackButton;
	Button updateButton;
	ViewGroup container;
	MapPackageAdapter mapPackageAdapter;
	CircularProgressView loadingIndicator;
	boolean loadingPending;
	int progress;
	AppSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The loading indicator is added to the container only on the first inflate.
		if (view == null) {

			view = inflater.inflate(R.layout.fragment_here_options_map,
					container, false);
			
			AppSettings.getInstance().init(view.getContext());
			settings = AppSettings.getInstance();
			
			/*
			 * If HERE was never initialized or purchased, only show a hint
			 * and return the empty view.
			 */
			MapFragment mapFragment = (MapFragment) getFragmentManager()
					.findFragmentByTag("HERE_FRAGMENT");
			if (mapFragment == null && RBGUIAndroidActivity.navigationPurchased == false) {
				Log.e("HereOptionsMapFragment:",
						"HERE purchased or not initialized.");
				Toast.makeText(view.getContext(),
						"Please purchase HERE Navigation first.",
						Toast.LENGTH_SHORT).show();
				// onViewCreated still runs after this early return and expects every view id in
				// the layout.
				return view;
			}

			/*
			 * Add the progress bar.
			 */
			this.container = container;
			loadingIndicator = new CircularProgressView(view.getContext(),
					"Loading Maps", 20 * 5f, 20 / 2f);
			loadingIndicator.setMinimumHeight(100);
			loadingIndicator.setMinimumWidth(100);
			this.container.addView(loadingIndicator);

		} else {
			/*
			 * The view already exists; detach it from its old parent.
			 */
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/***
	 * First remove the map loader listener and the package list's adapter, if any.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The indicator is removed whether or not a loader listener was registered.
		if (mapLoader != null && mapLoaderListener != null) {
			mapLoader.removeListener(mapLoaderListener);
			if (mapPackageAdapter != null) mapLoader.removeListener(mapPackageAdapter);
		}
		/*
		 * Remove the progress bar if we have one.
		 */
		if (container != null && loadingIndicator != null) {
			container.removeView(loadingIndicator);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same cleanup as onDestroy, so the listener does not call back into a paused fragment.
		if (mapLoader != null && mapLoaderListener != null) {
			mapLoader.removeListener(mapLoaderListener);
			listenerRemovedOnPause = true;
			/*
			 * Remove the progress bar if we have one.
			 */
			if (container != null && loadingIndicator != null) {
				container.removeView(loadingIndicator);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listenerRemovedOnPause && mapLoader != null && mapLoaderListener != null) {
			listenerRemovedOnPause = false;
			mapLoader.addListener(mapLoaderListener);
			mapLoader.getMapPackages();
		}
	}

	/**
	 * Called immediately after {@link #onCreateView} has returned, but before
	 * any saved state has been restored in to the view. This gives subclasses a
	 * chance to initialize themselves once they know their view hierarchy has
	 * been completely created. The fragment's view hierarchy is not however
	 * attached to its parent at this point.
	 * 
	 * @param view
	 *            The View returned by {@link #onCreateView}.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The lookups use the cached field this.view rather than the parameter; both refer to the
		// view returned by onCreateView.
		packageList = (ListView) this.view
				.findViewById(R.id.mapPackagesListView);
		satMapImage = (ImageView) this.view.findViewById(R.id.satMap);
		basicMapImage = (ImageView) this.view.findViewById(R.id.basicMap);
		basicMapFrame = (FrameLayout) this.view
				.findViewById(R.id.mapConfigBASICMapFrameLayout);
		satMapFrame = (FrameLayout) this.view
				.findViewById(R.id.mapConfigSATMapFrameLayout);
		
		/*
		 * Highlight the frame of the current map scheme.
		 */
		if(settings.getMapScheme().equals("carnav.traffic.day") ||
		   settings.getMapScheme().equals("carnav.traffic.night")){
			basicMapFrame.setBackground(getResources().getDrawable(R.color.neon_blue_dark));
		}else if(settings.getMapScheme().equals("carnav.traffic.hybrid.day") ||
				 settings.getMapScheme().equals("carnav.traffic.hybrid.night")){
			satMapFrame.setBackground(getResources().getDrawable(R.color.neon_blue_dark));
		}
		
		basicMapFrame
				.setOnClickListener(new BasicMapClickListener(this));
		satMapFrame
				.setOnClickListener(new HybridMapClickListener(this));

		goBackButton = (ImageButton) this.view
				.findViewById(R.id.mapsGoBack);
		goBackButton.setOnClickListener(new PackageRootClickListener(this));
		updateButton = (Button) this.view.findViewById(R.id.updateMaps);
		// Everything starts hidden; the map loader callback is left to reveal it.
		updateButton.setVisibility(View.GONE);

		satMapImage.setImageDrawable(getResources().getDrawable(
				R.drawable.sat_map));

		basicMapImage.setImageDrawable(getResources().getDrawable(
				R.drawable.basic_day_map));

		packageList.setVisibility(View.GONE);
		satMapImage.setVisibility(View.GONE);
		basicMapImage.setVisibility(View.GONE);
		goBackButton.setVisibility(View.GONE);

		/*
		 * Start retrieving the Map Packages. Only if HERE has been initialized.
		 */
		if (NokiaHereNavigationService.routeActive
				&& RBGUIAndroidActivity.navigationPurchased == true) {
			mapLoader = MapLoader.getInstance();

			mapLoaderListener = new MapLoadListener(this);

			// The listener is added before the request so the answer cannot be missed.
			mapLoader.addListener(mapLoaderListener);
			mapLoader.getMapPackages();
			mapLoader.checkForMapDataUpdate();
		}
	}


}
