package com.daldera.jellycar.config;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class DiscoveryReceiver extends BroadcastReceiver {
    final BluetoothConfigFragment configFragment;

    DiscoveryReceiver(BluetoothConfigFragment configFragment) {
        this.configFragment = configFragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if ( intent.getExtras() != null && intent.hasExtra("DISCOVERY_RESULT")) {
            // Discovery finished
            configFragment.hideProgressView();
            BluetoothDevice result = intent.getParcelableExtra("DISCOVERY_RESULT");

            // Check, if we have found an OBD II device
            configFragment.getActivity().runOnUiThread(new ShowObdDialogTask(this, result));

        } else if ( intent.hasExtra("DISCOVERY_NO_RESULT")) {
            configFragment.hideProgressView();
            Toast.makeText(context, "No Bluetooth device found.", Toast.LENGTH_SHORT).show();
        }
    }
}
