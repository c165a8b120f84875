/*
 * Runs on the UI thread and checks or unchecks the fragment's network toggle to match the reported
 * speech recognition state.
 */
package com.daldera.jellycar.player;

class SpeechStatusUpdater implements Runnable {
    final SpeechReceiver SR;

    final boolean enabled;

    SpeechStatusUpdater(SpeechReceiver sr, boolean enabled)
    {
        this.SR = sr;
        this.enabled = enabled;
    }

    @Override
    public void run()
    {
        this.SR.TBF.networkToggle.setChecked(this.enabled);
    }
}
