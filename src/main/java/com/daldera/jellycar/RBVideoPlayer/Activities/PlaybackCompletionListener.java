package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.media.MediaPlayer;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.bottombar.BottomBarEmptyFragment;

/**
 * Implementation of the video completion listener.
 *
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerFragment fragment;

    PlaybackCompletionListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer player) {

        // Unused instance; the list is created by FragmentNavigator from the class.
        VideoListFragment fragment1 = new VideoListFragment();

        // Completion can fire after the fragment is detached, when getActivity returns null and no
        // swap is possible.
        if (this.fragment.getActivity() != null) {

            // Return to the video list once playback has finished
            FragmentNavigator.replaceFragment(this.fragment.getActivity(), null, VideoListFragment.class, R.id.center_fragment,
                    null, null, null);
            FragmentNavigator.replaceFragment(this.fragment.getActivity(), null, BottomBarEmptyFragment.class, R.id.bottom_fragment,
                    null, null, null);

        }
    }


}
