/*
 * Builds the OBD bottom bar. A back button goes to ObdBackClickListener and a details button to
 * ObdDetailsClickListener. The layout variant is chosen once per inflation: the _day one when an
 * activity exists and TimeUtils.isWithinOperatingHours is true. The view is cached in the retained
 * instance and reused until onDestroyView clears it.
 */
package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;

public class ObdBottomBarFragment extends Fragment {

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; rootView is rebuilt for each new activity.
        setRetainInstance(true);
    }

    /**
     * Create main OBD  Bottom fragment View and set Listeners.
     * @return View  rootView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null cache means inflate and wire. A non-null cache is reused as it stands.
        if (rootView == null) {
            // Without an activity, the check is skipped and the plain layout is used.
            if (getActivity() != null && TimeUtils.isWithinOperatingHours(getActivity()))
                rootView = inflater.inflate(R.layout.fragment_bottombar_obd_day, container, false);
            else
                rootView = inflater.inflate(R.layout.fragment_bottombar_obd, container, false);

            // Both layout variants must define these ids as ImageButtons, or the casts or listener
            // calls fail.
            ImageButton previousButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_obd_previouspage);
            ImageButton showDetailsButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_obd_show_details);
            showDetailsButton.setOnClickListener(new ObdDetailsClickListener(this));
            previousButton.setOnClickListener(new ObdBackClickListener(this));
        } else {
            // If the reused view has no parent it is returned directly. If it has one, it is
            // removed first so the new container can attach it.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
            else
                return rootView;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView then inflates again and checks the time again.
        rootView = null;
    }
}
