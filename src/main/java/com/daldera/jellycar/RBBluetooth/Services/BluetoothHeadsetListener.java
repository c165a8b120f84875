/*
 * Keeps the owning Bluetooth service's headset field in step with the platform headset proxy,
 * filling it when the profile connects and clearing it when it disconnects.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

class BluetoothHeadsetListener implements BluetoothProfile.ServiceListener {
    final RBBluetoothService bluetoothService;

    BluetoothHeadsetListener(RBBluetoothService service) {
        bluetoothService = service;
    }

    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            // The cast holds because the profile was checked as HEADSET first.
            bluetoothService.headset = (BluetoothHeadset)proxy;
        }
    }

    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            bluetoothService.headset = null;
        }
    }
}
