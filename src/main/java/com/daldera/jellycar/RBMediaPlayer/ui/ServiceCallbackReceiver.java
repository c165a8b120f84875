/*
 * Forwards each broadcast to the fragment's handleServiceCommand; the fragment registers it in
 * onStart and unregisters it in onStop, so commands arrive only while the fragment is started.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceCallbackReceiver extends BroadcastReceiver
{
    final MusicPlayerFragment fragment;

    ServiceCallbackReceiver(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.handleServiceCommand(intent);
    }
}
