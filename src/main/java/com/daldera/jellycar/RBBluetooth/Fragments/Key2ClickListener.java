/*
 * Click handler for the dialpad's 2 key. It enables filtering in the BluetoothDialerFragment and
 * then appends "2" to the number there.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.view.View;

class Key2ClickListener implements View.OnClickListener {
    final RBBluetoothDialpad dialpad;
    final BluetoothDialerFragment receiver;

    Key2ClickListener(RBBluetoothDialpad rBBluetoothDialpad, BluetoothDialerFragment bluetoothFragment) {
        this.dialpad = rBBluetoothDialpad;
        this.receiver = bluetoothFragment;
    }

    public void onClick(View v) {
        this.receiver.setFilterEnabled(true);
        this.receiver.appendNumber("2");
    }
}
