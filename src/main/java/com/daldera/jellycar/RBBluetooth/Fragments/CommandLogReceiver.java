/*
 * Handles the global NOTIFICATION_REPLACE_OUTGOING_CALL_SCREEN broadcast, which the dialer
 * fragment registers it for while resumed, by switching on the COMMAND extra, which defaults to 0.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class CommandLogReceiver extends BroadcastReceiver {

    final BluetoothDialerFragment fragment;

    CommandLogReceiver(BluetoothDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // Only command 5 has its own branch; every other value falls through to the default.
        int commandId = extras.getInt("COMMAND", 0);
        switch (commandId) {
            case 5:
                Log.d("", "");
                break;
            default:
                break;
        }
    }
}
