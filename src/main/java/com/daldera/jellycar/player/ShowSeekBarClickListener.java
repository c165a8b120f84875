/*
 * On click, asks the fragment to sync the volume seek bar; the clicked view is not used.
 */
package com.daldera.jellycar.player;

import android.view.View;

class ShowSeekBarClickListener implements View.OnClickListener {
    final TopBarFragment TBF;

    ShowSeekBarClickListener(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onClick(View v)
    {
        this.TBF.syncVolumeSeekBar();
    }
}
