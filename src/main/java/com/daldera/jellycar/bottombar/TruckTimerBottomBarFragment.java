/*
 * Builds the truck timer bottom bar. A back button goes to TruckTimerBackClickListener and a log
 * button to TruckTimerLogClickListener. The layout is the _day variant when an activity exists and
 * TimeUtils.isWithinOperatingHours holds for it, and the plain one otherwise. The retained
 * fragment caches the view in rootView and reuses it until onDestroyView resets the cache.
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

public class TruckTimerBottomBarFragment extends Fragment {

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; rootView is rebuilt for each new activity.
        setRetainInstance(true);
    }

    /**
     * Create main  Truck Timer Bottom Fragment View and add Listeners.
     * @return View - Main Truck Timer Bottom Fragment View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, the choice of layout variant and listener wiring happen only when no cached
        // view exists.
        if (rootView == null) {
            if (getActivity() != null && TimeUtils.isWithinOperatingHours(getActivity()))
                rootView = inflater.inflate(R.layout.fragment_bottombar_truck_timer_day, container, false);
            else
                rootView = inflater.inflate(R.layout.fragment_bottombar_truck_timer, container, false);

            // Both layout variants must hold ImageButtons with these ids, or the casts or listener
            // calls fail.
            ImageButton previousButton = (ImageButton) rootView.findViewById(R.id.truck_timer_bottombar_go_back);
            ImageButton showLogButton = (ImageButton) rootView.findViewById(R.id.truck_timer_bottombar_show_log);
            showLogButton.setOnClickListener(new TruckTimerLogClickListener(this));
            previousButton.setOnClickListener(new TruckTimerBackClickListener(this));

        } else {
            // A reused view with no parent is returned directly. Otherwise it is detached from the
            // old parent first so the new container can add it.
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
        // Clearing the cache makes the next onCreateView choose the layout again for the current
        // time.
        rootView = null;
    }
}
