package com.daldera.jellycar.config;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBUtils.AppSettings;

class DeviceClickListener implements AdapterView.OnItemClickListener {
    final BluetoothConfigFragment configFragment;

    DeviceClickListener(BluetoothConfigFragment configFragment) {
        this.configFragment = configFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BluetoothDevice item =
                (BluetoothDevice) configFragment.deviceList.getItemAtPosition(position);

        if ( item != null) {
            if (item.getBondState() == BluetoothDevice.BOND_BONDED) {
                Intent intent =
                        new Intent("com.rbgui.android.rbbluetooth.action.ACTION_UNPAIR");
                intent.putExtra("BLUETOOTH_DEVICE", item);
                configFragment.getActivity().startService(intent.setPackage(configFragment.getActivity().getPackageName()));
            } else if (item.getBondState() != BluetoothDevice.BOND_BONDING) {
                // Pair
                Intent intent =
                        new Intent("com.rbgui.android.rbbluetooth.action.ACTION_PAIR");
                intent.putExtra("BLUETOOTH_DEVICE", item);
                configFragment.getActivity().startService(intent.setPackage(configFragment.getActivity().getPackageName()));
                AppSettings.getInstance().init(view.getContext());
                AppSettings.getInstance().setOdbBtDeviceAddress(item.getAddress());
            }
        }
    }
}
