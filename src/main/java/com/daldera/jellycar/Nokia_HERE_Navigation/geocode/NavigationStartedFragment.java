/*
 * Screen shown once a route is ready. It either shows the driving warning with a five-second
 * countdown before navigation starts, or goes straight to the map and the sign fragment when the
 * navigation service already reports navigating. In both cases the bottom bar fragment is put in
 * place. The map view is borrowed from the fragment tagged HERE_FRAGMENT, added to this screen's
 * container and removed again in onStop.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.bottombar.NaviStartedBottomBarFragment;

public class NavigationStartedFragment extends Fragment {

    private FrameLayout signContainer;
    private FrameLayout mapContainer;
    /**
     * Package-visible so NavigationCountdownTimer can update the countdown and hide the warning.
     */
    TextView countdownText;
    LinearLayout warningLayout;

    private View rootView;
    private TextView warningText;

    private View mapView;
    private View signView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks a dark gray half-transparent background for the sign container when
     * TimeUtils.isWithinOperatingHours returns true, and white half-transparent otherwise. It
     * needs rootView and signContainer, so it runs only after they are found.
     */
    private void updateBackgroundColor() {
        boolean mapFlag = TimeUtils.isWithinOperatingHours(rootView.getContext());
        if (mapFlag) {
            signContainer.setBackgroundColor(getResources().getColor(R.color.dark_gray_half_transparent));
        } else {
            signContainer.setBackgroundColor(getResources().getColor(R.color.white_half_transparent));
        }
    }

    private String getWarningMessage() {
        return "1. Do not follow instructions which may lead to an unsafe or illegal situation\n" +
                "2. Obey all local laws.\n" +
                "3. Be aware that using a mobile phone or some of its features while driving may be\n" +
                "prohibited.\n" +
                "4. Always keep hands free to operate the vehicle while driving.\n" +
                "5. The first priority while driving should be road safety.\n";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up once; a recreated view reuses the inflated layout and the field
        // references.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_here_navigation_started, container, false);

            countdownText = rootView.findViewById(R.id.navigationStartedCountdown);
            warningText = rootView.findViewById(R.id.navigationStartedUserWarning);
            warningLayout = rootView.findViewById(R.id.warningLinearLayout);
            mapContainer = rootView.findViewById(R.id.mapNavigationStartedContainer);
            signContainer = rootView.findViewById(R.id.signAndJunctionFragmentContainer);

            updateBackgroundColor();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The kept view is only detached when it still has a parent.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // check if navigation is already running
        if (NokiaHereNavigationService.navigating == true) {
            warningLayout.setVisibility(View.GONE);
            attachMapView();
            FragmentNavigator.replaceFragment(getActivity(), savedInstanceState,
                    SignAndJunctionFragment.class, R.id.signAndJunctionFragmentContainer,
                    null, null, null);
        } else {
            // start navigation
            warningText.setText(getWarningMessage());
            // The timer runs 5000 ms with a tick every 1000 ms and holds this fragment as its
            // owner.
            new NavigationCountdownTimer(this, 5000, 1000, savedInstanceState)
                    .start();
        }

        // always start bottom bar
        FragmentNavigator.replaceFragment(getActivity(), savedInstanceState,
                NaviStartedBottomBarFragment.class, R.id.bottom_fragment,
                null, null, null);
    }

    /**
     * The map view is tagged HERE_VIEW and the container is searched for that tag first, so
     * calling this twice adds the view only once.
     */
    final void attachMapView() {
        Fragment mapFragment = getFragmentManager().findFragmentByTag("HERE_FRAGMENT");
        if (mapFragment != null) {
            mapView = mapFragment.getView();
            if (mapView != null)
                mapView.setTag("HERE_VIEW");
            // A map fragment without a view yet leaves the container empty.
            if (mapView != null && mapContainer.findViewWithTag("HERE_VIEW") == null)
                mapContainer.addView(mapView);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Taking the map view out of the container on stop lets attachMapView add it again when
        // the screen is shown later.
        if (mapContainer != null && mapView != null) {
            mapContainer.removeView(mapView);
        }
        if (signContainer != null && signView != null) {
            signContainer.removeView(signView);
        }
    }
}
