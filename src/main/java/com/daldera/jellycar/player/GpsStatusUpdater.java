/*
 * Runs on the UI thread and sets the GPS button background from the status captured when this task
 * was built.
 */
package com.daldera.jellycar.player;

import com.daldera.jellycar.R;

class GpsStatusUpdater implements Runnable {
    final GpsReceiver GPS;

    final boolean gpsStatus;

    GpsStatusUpdater(GpsReceiver gps, boolean gpsStatus)
    {
        this.GPS = gps;
        this.gpsStatus = gpsStatus;
    }

    @Override
    public void run()
    {
        // True shows the GPS status icon and false shows its gray version.
        if (gpsStatus)
        {
            this.GPS.TBF.gpsButton.setBackgroundResource(R.drawable.gps_status);
            return;
        }
        this.GPS.TBF.gpsButton.setBackgroundResource(R.drawable.gps_status_gray);
    }
}
