package com.daldera.jellycar.RBBluetooth.Services;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Relays system bond state changes as one app-defined action, the way DiscoveryResultReceiver
 * relays discovery results: the device under BLUETOOTH_DEVICE and its new state under BOND_STATE.
 */
class BondStateReceiver extends BroadcastReceiver {
    final RBBluetoothService bluetoothService;

    BondStateReceiver(RBBluetoothService service) {
        bluetoothService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            Intent bondStateIntent = new Intent("com.rbgui.android.rbbluetooth.action.BOND_STATE_RESULT");
            bondStateIntent.putExtra("BLUETOOTH_DEVICE", (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            bondStateIntent.putExtra("BOND_STATE", intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));

            bluetoothService.sendBroadcast(bondStateIntent);
        }
    }
}
