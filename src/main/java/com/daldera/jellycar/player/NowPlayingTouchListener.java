/*
 * On a touch of the now-playing strip, replaces the center area with MusicPlayerFragment and the
 * bottom area with AudioBottomBarFragment through FragmentNavigator. Both calls use the saved
 * state captured when the strip's view was first built.
 */
package com.daldera.jellycar.player;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.ui.MusicPlayerFragment;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.bottombar.AudioBottomBarFragment;

class NowPlayingTouchListener implements View.OnTouchListener {
    final NowPlayingFragment fragment;
    final Bundle savedState;

    NowPlayingTouchListener(NowPlayingFragment fragment, Bundle savedState) {
        this.fragment = fragment;
        this.savedState = savedState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        FragmentNavigator.replaceFragment(fragment.getActivity(), this.savedState,
                MusicPlayerFragment.class, R.id.center_fragment,
                null, null, null);




        FragmentNavigator.replaceFragment(fragment.getActivity(), this.savedState,
                AudioBottomBarFragment.class, R.id.bottom_fragment,
                null, null, null);
        // Returns false, so the touch is not consumed and the view's own touch handling still
        // runs.
        return false;
    }
}
