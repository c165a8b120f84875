/*
 * Receives GPS service broadcasts and passes the reported status to the UI thread, where
 * GpsStatusUpdater recolors the fragment's GPS button.
 */
package com.daldera.jellycar.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GpsReceiver extends BroadcastReceiver {
    final TopBarFragment TBF;

    GpsReceiver(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts with another action, or without the GPS_STATUS extra, are ignored.
        if (("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION".equals(intent.getAction())) && (intent.hasExtra("GPS_STATUS")))
        {
            boolean gpsStatus = intent.getBooleanExtra("GPS_STATUS", false);
            this.TBF.getActivity().runOnUiThread(new GpsStatusUpdater(this, gpsStatus));
        }
    }
}
