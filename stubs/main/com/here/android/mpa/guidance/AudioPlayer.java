// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.AudioPlayer): the audio stream guidance speaks on.
package com.here.android.mpa.guidance;

import android.media.AudioManager;

public class AudioPlayer {
    public int getStreamId() {
        return AudioManager.STREAM_MUSIC;
    }
}
