/*
 * Turns the video player's play toggle into a local VIDEO_RECEIVER broadcast whose VIDEO_PAUSE
 * extra follows the toggle's state.
 */
package com.daldera.jellycar.bottombar;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ToggleButton;

class VideoPlayToggleClickListener implements View.OnClickListener {

    final VideoPlayerBottomBarFragment fragment;
    /**
     * Kept so onClick can read the toggle's checked state without casting the clicked view.
     */
    final ToggleButton toggleButton;

    VideoPlayToggleClickListener(VideoPlayerBottomBarFragment videoPlayerBottomBarFragment, ToggleButton toggleButton) {
        fragment = videoPlayerBottomBarFragment;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("VIDEO_RECEIVER");

        // A ToggleButton flips its state before onClick runs, so this reads the new state. Checked
        // sends VIDEO_PAUSE true, and unchecked sends false.
        if (toggleButton.isChecked()) {
            intent.putExtra("VIDEO_PAUSE", true);
        } else {
            intent.putExtra("VIDEO_PAUSE", false);
        }
        // The Context comes from the fragment's cached rootView.
        LocalBroadcastManager.getInstance(fragment.rootView.getContext()).sendBroadcast(intent);
    }
}
