/*
 * Forwards each local command broadcast it receives to the dialer fragment's handleCommand; the
 * fragment registers it for one action between onStart and onStop.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommandReceiver extends BroadcastReceiver {
    final BluetoothDialerFragment fragment;

    CommandReceiver(BluetoothDialerFragment bluetoothDialerFragment) {
        this.fragment = bluetoothDialerFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleCommand(intent);
    }
}
