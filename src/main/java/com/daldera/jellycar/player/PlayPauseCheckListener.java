/*
 * Sends a play/pause action to a service each time the button's checked state changes.
 */
package com.daldera.jellycar.player;

import android.content.Intent;
import android.widget.CompoundButton;

class PlayPauseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TopBarFragment TBF;

    PlayPauseCheckListener(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // The new checked state is not passed along, so checking and unchecking send the same
        // action.
        Intent intent = new Intent("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE");

        // setPackage limits the intent to this app's own package.
        this.TBF.rootView.getContext().startService(intent.setPackage(this.TBF.rootView.getContext().getPackageName()));
    }
}
