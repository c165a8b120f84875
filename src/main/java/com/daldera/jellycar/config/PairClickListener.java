package com.daldera.jellycar.config;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import com.daldera.jellycar.RBUtils.AppSettings;

class PairClickListener implements View.OnClickListener {
    final ShowObdDialogTask parent;

    PairClickListener(ShowObdDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.device.getBondState() == BluetoothDevice.BOND_BONDED) {
            Intent intent =
                    new Intent("com.rbgui.android.rbbluetooth.action.ACTION_UNPAIR");
            intent.putExtra("BLUETOOTH_DEVICE", parent.device);
            parent.receiver.configFragment.getActivity().startService(intent.setPackage(parent.receiver.configFragment.getActivity().getPackageName()));
        } else if (parent.device.getBondState() != BluetoothDevice.BOND_BONDING) {
            // Pair
            Intent intent =
                    new Intent("com.rbgui.android.rbbluetooth.action.ACTION_PAIR");
            intent.putExtra("BLUETOOTH_DEVICE", parent.device);
            parent.receiver.configFragment.getActivity().startService(intent.setPackage(parent.receiver.configFragment.getActivity().getPackageName()));
            AppSettings.getInstance().init(parent.receiver.configFragment.rootView.getContext());
            AppSettings.getInstance().setOdbBtDeviceAddress(parent.device.getAddress());

        }
    }
}
