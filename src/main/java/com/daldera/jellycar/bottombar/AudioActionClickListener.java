package com.daldera.jellycar.bottombar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Starts AudioPlayerService with one fixed action, e.g. play the next track.
 */
class AudioActionClickListener implements View.OnClickListener {

    final String action;

    AudioActionClickListener(String action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        context.startService(new Intent(action).setPackage(context.getPackageName()));
    }
}
