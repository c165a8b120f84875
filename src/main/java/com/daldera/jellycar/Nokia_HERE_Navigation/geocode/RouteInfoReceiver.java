/*
 * Updates SignAndJunctionFragment's guidance display from route broadcasts. Each broadcast is
 * handled as exactly one of three kinds, checked in this order: road name with turn icon,
 * distances to the next maneuver and to the end, or sign data for the speed limit. A bundle with
 * keys of several kinds is handled only as the first kind that matches.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.daldera.jellycar.Nokia_HERE_Navigation.Utils.TurnIconMapper;
import com.daldera.jellycar.RBUtils.DistanceUtils;

import java.util.AbstractMap;

class RouteInfoReceiver extends BroadcastReceiver {

    final SignAndJunctionFragment fragment;

    RouteInfoReceiver(SignAndJunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null for an intent without extras, and such an intent is ignored.
        final Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (bundle.containsKey("ROAD_NAME") && bundle.containsKey("ICON_ID")) {
                String streetName = intent.getStringExtra("ROAD_NAME");

                // Names longer than 15 characters are cut to 12 plus an ellipsis, so the result is
                // at most 15 characters. For example, a 20-character name becomes its first 12
                // characters followed by "...", while names of 13 to 15 characters stay whole.
                if (streetName.length() > 15) {
                    final int textLength = 12;
                    streetName = streetName.substring(0, textLength) + "...";
                }

                fragment.streetNameText.setText(streetName);
                final int iconId = intent.getIntExtra("ICON_ID", 0);
                final AbstractMap.SimpleEntry<String, Bitmap> bitmapEntry = TurnIconMapper.getTurnIconEntry(iconId, fragment.getActivity().getResources());
                fragment.signImage.setImageBitmap(null);
                fragment.signImage.setImageBitmap(bitmapEntry.getValue());
                fragment.maneuverActionText.setText(bitmapEntry.getKey());

            } else if (bundle.containsKey("NEXT_MAN_DIST") && bundle.containsKey("DIST_TO_END")) {
                final long distanceToNextManeuver = bundle.getLong("NEXT_MAN_DIST", 0);
                final long distanceToEnd = bundle.getLong("DIST_TO_END", 0);

                fragment.distanceToEndText.setText(DistanceUtils.formatDistance(distanceToEnd));
                fragment.distanceToManeuverText.setText(DistanceUtils.formatDistance(distanceToNextManeuver));

            } else if (bundle.containsKey("SIGN_NOTIFICATION_DATA")) {
                final String notificationSigns = bundle.getString("SIGN_NOTIFICATION_DATA");
                fragment.setSpeedLimit(notificationSigns);
            }
        }
    }
}
