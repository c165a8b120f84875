package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;

/**
 * Wenn neue Anweisungen ausgegeben werden (sprich: Anzeigen über anstehende Fahrmanöver)
 * wird die Methode onNewInstructionEvent aufgerufen; Straßenname und Icon ID des nächsten
 * Manövers werden per Broadcast verschickt
 */
class InstructionHandler extends NavigationManager.NewInstructionEventListener {

    final NokiaHereNavigationService parent;

    InstructionHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onNewInstructionEvent() {
        super.onNewInstructionEvent();
        // Nothing is broadcast when the manager is null or there is no next maneuver.
        if (parent.navigationManager != null && parent.navigationManager.getNextManeuver() != null) {
            Maneuver m = parent.navigationManager.getNextManeuver();
            // This is the same action as the distance and speed-limit broadcasts, so receivers
            // tell them apart by their extras.
            Intent intent = new Intent("NAV_MANAGER_NF");
            intent.putExtra("ROAD_NAME", m.getNextRoadName());
            // ICON_ID is 0 when the maneuver has no icon, so receivers must read 0 as "no icon".
            intent.putExtra("ICON_ID", m.getIcon() == null ? 0 : m.getIcon().value());
            LocalBroadcastManager.getInstance(parent.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
