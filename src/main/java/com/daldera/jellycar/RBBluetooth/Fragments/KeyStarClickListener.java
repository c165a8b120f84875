/*
 * Click handler for the dialpad's star key. It enables filtering in the BluetoothDialerFragment
 * and then appends "*" to the number there.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.view.View;

class KeyStarClickListener implements View.OnClickListener {
    final RBBluetoothDialpad dialpad;
    final BluetoothDialerFragment receiver;

    KeyStarClickListener(RBBluetoothDialpad rBBluetoothDialpad, BluetoothDialerFragment bluetoothFragment) {
        this.dialpad = rBBluetoothDialpad;
        this.receiver = bluetoothFragment;
    }

    public void onClick(View v) {
        this.receiver.setFilterEnabled(true);
        this.receiver.appendNumber("*");
    }
}
