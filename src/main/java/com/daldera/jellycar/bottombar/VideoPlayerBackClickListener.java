/*
 * Goes back from the video player. It queues deferred swaps that put the video list in the center
 * container and an empty bar in the bottom container.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBVideoPlayer.Activities.VideoListFragment;

class VideoPlayerBackClickListener implements View.OnClickListener {

    final VideoPlayerBottomBarFragment fragment;

    VideoPlayerBackClickListener(VideoPlayerBottomBarFragment videoPlayerBottomBarFragment) {
        fragment = videoPlayerBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other back listeners, the target here is the video list, not the main page.
        FragmentNavigator.replaceFragmentDeferred(null, VideoListFragment.class, R.id.center_fragment,
                null, null);
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarEmptyFragment.class, R.id.bottom_fragment, null, null);
    }
}
