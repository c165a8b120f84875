/*
 * Opens the tapped video: the clicked grid item is passed to a new player fragment in the center
 * pane, and the bottom bar switches to the player's controls.
 */
package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;
import com.daldera.jellycar.bottombar.VideoPlayerBottomBarFragment;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListFragment fragment;

    VideoItemClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {

        VideoItem vidItem = (VideoItem) fragment.gridView
                .getItemAtPosition(position);
        Bundle arguments = new Bundle();
        // VideoPlayerFragment reads this key in onCreateView and starts playback only when it is
        // present.
        arguments.putParcelable("VIDEO_ITEM", vidItem);

        // The list fragment's saved state from its last onCreateView is passed to the navigator
        // for both replacements.
        FragmentNavigator.replaceFragment(this.fragment.getActivity(), this.fragment.savedInstanceState, VideoPlayerFragment.class, R.id.center_fragment,
                arguments, null, null);
        FragmentNavigator.replaceFragment(this.fragment.getActivity(), this.fragment.savedInstanceState, VideoPlayerBottomBarFragment.class, R.id.bottom_fragment,
                null, null, null);
    }
}
