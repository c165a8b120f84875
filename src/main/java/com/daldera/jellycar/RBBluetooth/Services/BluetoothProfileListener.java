/*
 * Tracks both the headset and A2DP proxies for the owning Bluetooth service, storing each proxy on
 * connect and nulling it on disconnect. An A2DP connection also switches Bluetooth SCO on through
 * the shared volume manager.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.daldera.jellycar.RBUtils.VolumeManager;

class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    final RBBluetoothService bluetoothService;

    BluetoothProfileListener(RBBluetoothService service) {
        bluetoothService = service;
    }

    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            bluetoothService.headset = (BluetoothHeadset)proxy;
        }
        if(profile == BluetoothProfile.A2DP) {
            bluetoothService.a2dpProfile = (BluetoothA2dp)proxy;
            VolumeManager volumeManager = VolumeManager.getInstance(bluetoothService.getApplicationContext());
            // SCO is switched on at every A2DP connect, including reconnects.
            volumeManager.setBluetoothSco(true);
        }
    }

    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            bluetoothService.headset = null;
        }
        // Disconnecting A2DP clears the proxy but does not switch SCO back off.
        if(profile == BluetoothProfile.A2DP) {
            bluetoothService.a2dpProfile = null;
        }
    }
}
