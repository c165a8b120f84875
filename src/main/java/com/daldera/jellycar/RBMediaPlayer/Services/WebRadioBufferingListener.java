/*
 * Reports stream buffering progress from the player: each update marks buffering complete on the
 * service, broadcasts the percent as command 100, then announces completion to WEBRADIO_RECEIVER.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

class WebRadioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {


    final AudioPlayerService service;

    WebRadioBufferingListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        service.bufferingComplete = true;
        Intent intent = new Intent("com.rb.gui.rbgui" + ".BLUETOOTHGSMSERVICEREQUEST");
        intent.putExtra("BTGSMCOMMAND", 100);
        intent.putExtra("BUFFER_PERCENT_VALUE", percent);
        LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
        // The flag is set at the top of this method, so this broadcast goes out on every update,
        // whatever the percent.
        if (service.bufferingComplete) {
            Intent intent2 = new Intent("WEBRADIO_RECEIVER");
            intent2.putExtra("WEBRADIO_BUFFERING_COMPLETE", true);
            LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent2);
        }

    }
}
