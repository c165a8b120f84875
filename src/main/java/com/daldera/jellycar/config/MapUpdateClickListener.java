/*
 * Starts a map data update through the fragment's MapLoader when the update button shown by
 * onCheckForUpdateComplete is clicked.
 */
package com.daldera.jellycar.config;

import android.view.View;

class MapUpdateClickListener implements View.OnClickListener {

    final MapLoadListener owner;

    MapUpdateClickListener(MapLoadListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.mapLoader.performMapDataUpdate()) {

        }

    }
}
