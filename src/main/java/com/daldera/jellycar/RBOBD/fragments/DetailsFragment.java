/*
 * Hosts a frame that shows one detail fragment at a time, plus four buttons that swap it. The
 * first onCreateView inflates the layout and puts an EngineFragment into the frame. It then gives
 * each button a listener holding this fragment, so the listener can reach frameLayout and the
 * fragment manager. Later calls reuse the cached view.
 */
package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.daldera.jellycar.R;

public class DetailsFragment extends Fragment {

    private View rootView;
    /**
     * Package-visible so the button listeners can clear it before replacing the shown fragment.
     */
    FrameLayout frameLayout;

    private Button engineButton;
    private Button coolantButton;
    private Button fuelButton;
    private Button otherButton;

    public DetailsFragment() {} // Empty constructor required for fragment subclasses

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_obd_details, container, false);

            frameLayout = (FrameLayout) rootView.findViewById(R.id.obd_details_frame_layout);

            engineButton = (Button) rootView.findViewById(R.id.odbDetails_engine_button);
            coolantButton = (Button) rootView.findViewById(R.id.odbDetails_coolant_button);
            fuelButton = (Button) rootView.findViewById(R.id.odbDetails_fuel_button);
            otherButton = (Button) rootView.findViewById(R.id.odbDetails_other_button);

            frameLayout.removeAllViews();
            Fragment fragment = new EngineFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Uses add rather than replace because on this first pass the frame holds no fragment
            // yet.
            fragmentTransaction.add(R.id.obd_details_frame_layout, fragment);
            fragmentTransaction.commit();

            //Button listeners
            engineButton.setOnClickListener(new EngineButtonListener(this));
            // The coolant button opens AirFragment; every listener builds a new fragment on each
            // click.
            coolantButton.setOnClickListener(new AirButtonListener(this));
            fuelButton.setOnClickListener(new FuelButtonListener(this));
            otherButton.setOnClickListener(new OtherButtonListener(this));

        }else{
            // Detaches the cached view from its old parent, since a view with a parent cannot be
            // added again.
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }

        return rootView;
    }
}
