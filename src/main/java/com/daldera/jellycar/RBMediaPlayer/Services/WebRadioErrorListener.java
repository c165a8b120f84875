/*
 * Error listener set on the player for streams: any error is announced to WEBRADIO_RECEIVER, and
 * returning false makes the player call its completion listener, the service's onCompletion, next.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

class WebRadioErrorListener implements MediaPlayer.OnErrorListener {


    final AudioPlayerService service;
    WebRadioErrorListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Intent intent = new Intent("WEBRADIO_RECEIVER");
        intent.putExtra("WEBRADIO_ERROR_MESSAGE", true);
        LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
        return false;
    }
}
