/*
 * Posted on the service's handler, each run broadcasts the player's current position in ms as
 * command 1 and reposts itself 100 ms later, repeating until removeCallbacks cancels it; it needs
 * the static player and the service's context set.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class SeekBarUpdater implements Runnable {

    final AudioPlayerService service;
    SeekBarUpdater(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int currentDuration = AudioPlayerService.mediaPlayer.getCurrentPosition();
        Intent intent = new Intent("com.rb.gui.rbgui" + ".BLUETOOTHGSMSERVICEREQUEST");
        intent.putExtra("BTGSMCOMMAND", 1);
        intent.putExtra("CURRENT_DURATIONValue", currentDuration);
        LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
        service.handler.postDelayed(this, 100);
    }
}
