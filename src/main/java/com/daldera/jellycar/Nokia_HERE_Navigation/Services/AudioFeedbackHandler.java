/*
 * Receives the navigation manager's audio and vibration start and end callbacks and hands each one
 * on to the inherited base implementation, with no handling of its own.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.here.android.mpa.guidance.NavigationManager;

/**
 * Stellt Listener für Monitoring Audio- und Haptic issues (Audio, Vibration Triggerung etc.)
 */
class AudioFeedbackHandler extends NavigationManager.AudioFeedbackListener {

    /**
     * Owning navigation service, passed in once through the constructor and fixed for the lifetime
     * of this listener.
     */
    final NokiaHereNavigationService parent;

    AudioFeedbackHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onAudioEnd() {
        super.onAudioEnd();
    }

    @Override
    public void onAudioStart() {
        super.onAudioStart();
    }

    @Override
    public void onVibrationEnd() {
        super.onVibrationEnd();
    }

    @Override
    public void onVibrationStart() {
        super.onVibrationStart();
    }

}
