/*
 * Builds the video player bottom bar. A back button goes to VideoPlayerBackClickListener and a
 * play toggle to VideoPlayToggleClickListener. The retained fragment caches its inflated view in
 * rootView. The toggle listener reads its Context from that view, and onDestroyView clears it.
 */
package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.daldera.jellycar.R;

public class VideoPlayerBottomBarFragment extends Fragment {

    /**
     * Package-private so VideoPlayToggleClickListener can read its Context. It is null between
     * onDestroyView and the next onCreateView.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; rootView is rebuilt for each new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bottombar_videoplayer,
                    container, false);

            ImageButton previousButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_video_previouspage);
            ToggleButton playButton = (ToggleButton) rootView.findViewById(R.id.videoplayer_bottombar_playbtn);
            previousButton.setOnClickListener(new VideoPlayerBackClickListener(this));
            // The toggle itself is passed in so its listener can read the checked state on each
            // click.
            playButton.setOnClickListener(new VideoPlayToggleClickListener(this, playButton));
        } else {
            // A parentless cached view is returned directly. Otherwise it is first removed from
            // its old parent so the new container can add it.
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
        // The next onCreateView then inflates a new view with a new toggle, in its default state.
        rootView = null;
    }

}
