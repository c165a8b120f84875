package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.daldera.jellycar.R;

/**
 * Bottom bar shown while a navigation route is running, with stop and back buttons.
 */
public class NaviStartedBottomBarFragment extends Fragment {

    /**
     * Package-visible so NaviStopClickListener can reach a context to start the service.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; rootView is rebuilt for each new activity.
        setRetainInstance(true);
    }

    /**
     * Create main Navigation started Bottom Fragment View and add Listeners.
     * @return View - Main Navigation started Bottom Fragment View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only one layout exists here, so there is no day or night choice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bottombar_navi_started,
                    container, false);

            ImageButton stopButton = (ImageButton) rootView.findViewById(R.id.naviStopButton);
            ImageButton backButton = (ImageButton) rootView.findViewById(R.id.naviStartedGoBackButton);
            backButton.setOnClickListener(new NaviGoBackClickListener(this));
            stopButton.setOnClickListener(new NaviStopClickListener(this));
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // On reuse the view is taken from its old parent, if it still has one.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}
