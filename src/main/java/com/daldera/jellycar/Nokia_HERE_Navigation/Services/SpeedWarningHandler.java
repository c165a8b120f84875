/*
 * Turns speed warnings into local broadcasts. When the speed limit is exceeded, the limit is
 * converted to km/h, rounded and sent as SIGN_NOTIFICATION_DATA in an NAV_MANAGER_NF intent. When
 * the excess ends, the service's own sign notification is sent instead.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.RBUtils.DistanceUtils;
import com.here.android.mpa.guidance.NavigationManager;

/**
 * Mögliche Warnung, wenn Tempolimit überschritten wird
 * Sendet das Tempolimit per Broadcast
 */
class SpeedWarningHandler extends NavigationManager.SpeedWarningListener {

    final NokiaHereNavigationService parent;

    SpeedWarningHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onSpeedExceeded(String speedLimitName, float speedLimit) {
        super.onSpeedExceeded(speedLimitName, speedLimit);
        Intent intent = new Intent("NAV_MANAGER_NF");
        // The limit goes through DistanceUtils.toKmh and Math.round before it is turned into text,
        // so a converted value of 49.6 is sent as "50".
        intent.putExtra("SIGN_NOTIFICATION_DATA", String.valueOf(Math.round(DistanceUtils.toKmh(speedLimit))));
        LocalBroadcastManager.getInstance(parent.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onSpeedExceededEnd(String speedLimitName, float speedLimit) {
        super.onSpeedExceededEnd(speedLimitName, speedLimit);
        // The end callback sends no intent here. It leaves the sign notification to the service.
        parent.sendSignNotification();
    }
}
