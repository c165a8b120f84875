/*
 * Shows the image at the URI in the "BG_IMAGE_URI" extra on the activity's background view.
 * Broadcasts without that extra are ignored.
 */
package com.daldera.jellycar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class BackgroundImageReceiver extends BroadcastReceiver {
    final RBGUIAndroidActivity activity;

    BackgroundImageReceiver(RBGUIAndroidActivity entRadioAppActivity) {
        this.activity = entRadioAppActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("BG_IMAGE_URI")) {
            this.activity.backgroundImageView.setImageURI(Uri.parse(intent.getStringExtra("BG_IMAGE_URI")));
        }
    }
}
