/*
 * Builds the Bluetooth bottom bar and wires its back button to BluetoothBackClickListener. The
 * fragment is retained, so the inflated view is cached in rootView and handed back on later calls
 * until onDestroyView clears it. The layout is picked only when the view is inflated: the _day
 * variant when there is an activity and TimeUtils.isWithinOperatingHours is true for it, otherwise
 * the plain one.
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

public class BluetoothBottomBarFragment extends Fragment {

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; rootView is rebuilt for each new activity.
        setRetainInstance(true);
    }

    /**
     * Create main Bluetooth Bottom Fragment View and add Listeners.
     * @return View - Main Bottom Bluetooth Fragment View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A null rootView means no view exists since the last onDestroyView, so the view is
        // inflated and its button is wired here.
        if (rootView == null) {
            // Inflate the layout for this fragment
            if (getActivity() != null && TimeUtils.isWithinOperatingHours(getActivity()))
                rootView = inflater.inflate(R.layout.fragment_bottombar_bluetooth_day, container, false);
            else
                rootView = inflater.inflate(R.layout.fragment_bottombar_bluetooth, container, false);
            // Both layout variants must hold an ImageButton with this id, or the cast or the
            // setOnClickListener call fails.
            ImageButton previousButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_bluetooth_previouspage);
            previousButton.setOnClickListener(new BluetoothBackClickListener(this));
        } else {
            // A cached view that still has its old parent cannot be added to a new container, so
            // it is removed from that parent first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes the next onCreateView inflate again, which picks the layout
        // variant again for the current time.
        rootView = null;
    }
}
