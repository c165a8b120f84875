/*
 * Runs on the UI thread, marks the fragment visible and sets seek bar progress to 15 times the
 * volume index, so index 4 gives 60.
 */
package com.daldera.jellycar.player;

class VolumeUpdateTask implements Runnable {
    final VolumeReceiver VR;
    final int localIndex;

    VolumeUpdateTask(VolumeReceiver vr, int localIndex)
    {
        this.VR = vr;
        this.localIndex = localIndex;
    }

    @Override
    public void run()
    {
        this.VR.TBF.visible = true;
        this.VR.TBF.volumeSeekBar.setProgress(15 * this.localIndex);
    }
}
