/*
 * Forwards every intent it receives to the list fragment's handleIntent; the fragment registers it
 * for its request-processed action between onStart and onStop.
 */
package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoListReceiver extends BroadcastReceiver {
    final VideoListFragment fragment;

    VideoListReceiver(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleIntent(intent);
    }
}
