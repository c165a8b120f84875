/*
 * RBBluetoothDialpad attaches this to the key with id button00. It enables filtering in the
 * BluetoothDialerFragment and then appends "#" to the number.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.view.View;

class KeyHashClickListener implements View.OnClickListener {
    final RBBluetoothDialpad dialpad;
    final BluetoothDialerFragment receiver;

    KeyHashClickListener(RBBluetoothDialpad rBBluetoothDialpad, BluetoothDialerFragment bluetoothFragment) {
        this.dialpad = rBBluetoothDialpad;
        this.receiver = bluetoothFragment;
    }

    public void onClick(View v) {
        this.receiver.setFilterEnabled(true);
        this.receiver.appendNumber("#");
    }
}
