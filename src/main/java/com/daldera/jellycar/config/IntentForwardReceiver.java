package com.daldera.jellycar.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards received broadcasts to BackgroundConfigFragment.handleCommand, so the fragment does not
 * have to subclass BroadcastReceiver.
 */
class IntentForwardReceiver extends BroadcastReceiver {
    final BackgroundConfigFragment owner;

    IntentForwardReceiver(BackgroundConfigFragment backgroundConfigFragment) {
        owner = backgroundConfigFragment;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.handleCommand(intent);
    }
}
