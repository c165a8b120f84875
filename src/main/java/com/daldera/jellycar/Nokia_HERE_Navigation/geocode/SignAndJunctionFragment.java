/*
 * Holds the views for the next maneuver, street name, distances, arrival time and speed limit
 * during navigation. The views are found once and kept in fields, and a RouteInfoReceiver built
 * with this fragment is registered for NAV_MANAGER_NF broadcasts only between onStart and onStop.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.Nokia_HERE_Navigation.Utils.TrafficSignView;
import com.daldera.jellycar.R;

public class SignAndJunctionFragment extends Fragment {

    TextView distanceToManeuverText;
    TextView distanceToEndText;
    TextView maneuverActionText;
    TextView streetNameText;

    private ImageView junctionImage;
    ImageView signImage;

    private BroadcastReceiver navReceiver = new RouteInfoReceiver(this);
    private View rootView;
    private FrameLayout speedLimitContainer;
    private TextView arrivalTimeText;
    private TextView targetInText;
    private TrafficSignView speedLimitSign;

    /**
     * A value of "0" hides the speed limit container, and any other value shows the sign with that
     * text. The sign view is created on first use and kept. speedLimit must not be null, and the
     * view must already exist because rootView supplies the context.
     */
    final void setSpeedLimit(String speedLimit) {
        if (speedLimitSign == null)
            speedLimitSign = new TrafficSignView(rootView.getContext());

        if (speedLimit.equals("0")) {
            speedLimitContainer.setVisibility(View.GONE);
        } else {
            // Removing before adding keeps the sign in the container exactly once, even when this
            // runs for every update.
            speedLimitContainer.removeView(speedLimitSign);
            speedLimitContainer.addView(speedLimitSign);
            speedLimitSign.setTextValue(speedLimit);
            speedLimitContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and the field lookups happen only once, and later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_here_signandjunction, container, false);

            signImage = rootView.findViewById(R.id.signImageView);
            junctionImage = rootView.findViewById(R.id.junctionImageView);
            streetNameText = rootView.findViewById(R.id.nextManeuverStreetName);
            distanceToManeuverText = rootView.findViewById(R.id.distanceToNextManeuver);
            distanceToEndText = rootView.findViewById(R.id.distanceToEnd);
            targetInText = rootView.findViewById(R.id.targetInTextView);
            arrivalTimeText = rootView.findViewById(R.id.timeToArrivalTextView);
            maneuverActionText = rootView.findViewById(R.id.maneuverActionName);
            speedLimitContainer = rootView.findViewById(R.id.speedLimitViewContainer);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The kept view is detached from its old parent, if it still has one.
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application context's broadcast manager is used for both register and unregister, so
        // the two calls match.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(navReceiver, new IntentFilter("NAV_MANAGER_NF"));
    }

    @Override
    public void onStop() {
        // The receiver is unregistered before super.onStop runs.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(navReceiver);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
