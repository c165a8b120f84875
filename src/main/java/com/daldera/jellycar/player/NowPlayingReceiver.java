/*
 * Passes every local broadcast it receives to NowPlayingFragment.handleCommand, which does all
 * filtering by command code.
 */
package com.daldera.jellycar.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NowPlayingReceiver extends BroadcastReceiver{
    final NowPlayingFragment fragment;

    NowPlayingReceiver(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleCommand(intent);
    }
}
