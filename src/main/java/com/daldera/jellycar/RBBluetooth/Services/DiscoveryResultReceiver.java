/*
 * Relays Bluetooth discovery broadcasts as the app's own discovery-result broadcast, sent through
 * the owning service. Each found device goes out as a parcelable extra, and the end of discovery
 * goes out as a marker string under a different key. Listeners tell the two cases apart by which
 * extra is present.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscoveryResultReceiver extends BroadcastReceiver {
    final RBBluetoothService bluetoothService;

    DiscoveryResultReceiver(RBBluetoothService service) {
        bluetoothService = service;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            Intent discoveryResultIntent = new Intent("com.rbgui.android.rbbluetooth.action.DISCOVERY_RESULT");
            discoveryResultIntent.putExtra("DISCOVERY_RESULT", device);

            bluetoothService.sendBroadcast(discoveryResultIntent);

            // When discovery is finished, report that nothing (more) was found
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            Intent discoveryResultIntent = new Intent("com.rbgui.android.rbbluetooth.action.DISCOVERY_RESULT");
            // Both outcomes share one action string; only the extra key separates a finished scan
            // from a found device.
            discoveryResultIntent.putExtra("DISCOVERY_NO_RESULT", "NOTHING_FOUND");

            bluetoothService.sendBroadcast(discoveryResultIntent);
        }
    }
}
