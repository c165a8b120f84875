/*
 * Handles volume change broadcasts by scheduling a refresh on the fragment and passing the new
 * volume index to the UI thread, where VolumeUpdateTask shows it.
 */
package com.daldera.jellycar.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VolumeReceiver extends BroadcastReceiver {
    final TopBarFragment TBF;

    VolumeReceiver(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int localIndex;

        // Only this exact action with a NEW_VOLUME extra is handled; because the extra was checked
        // to exist, the default 0 applies only when the extra is not an int.
        if (("rb.gui.rbgui.VolumeControl.VOLUME_CHANGED_NOTIFICATIONVOLUME_CHANGED_NOTIFICATION".equals(intent.getAction())) && (intent.hasExtra("NEW_VOLUME")))
        {
            localIndex = intent.getIntExtra("NEW_VOLUME", 0);

            TBF.scheduleRefresh();
            TBF.getActivity().runOnUiThread(new VolumeUpdateTask(this, localIndex));
        }
    }
}
