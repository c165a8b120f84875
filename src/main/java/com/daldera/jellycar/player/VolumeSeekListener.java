/*
 * Applies a new volume only when the user releases the seek bar; progress changes while dragging
 * do nothing.
 */
package com.daldera.jellycar.player;

import android.widget.SeekBar;

import com.daldera.jellycar.RBUtils.VolumeManager;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TopBarFragment TBF;

    VolumeSeekListener(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Integer division by 15 turns progress into a volume index, so progress 47 gives index 3;
        // VolumeUpdateTask maps back with 15 times the index.
        VolumeManager.getInstance(this.TBF.rootView.getContext()).fadeVolume(seekBar.getProgress() / 15, null, false);

        this.TBF.scheduleRefresh();
    }
}
