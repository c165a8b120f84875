/*
 * Lets a local broadcast pause or resume the player fragment's video; the fragment registers it
 * for the "VIDEO_RECEIVER" action while resumed.
 */
package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackReceiver extends BroadcastReceiver {
    final VideoPlayerFragment fragment;

    PlaybackReceiver(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the flag are ignored; true pauses and false resumes.
        if (intent.hasExtra("VIDEO_PAUSE")) {
            boolean isPaused = intent.getBooleanExtra("VIDEO_PAUSE", false);
            if (isPaused) {
                fragment.pausePlayback();
            } else {
                fragment.resumePlayback();
            }
        }
    }
}
