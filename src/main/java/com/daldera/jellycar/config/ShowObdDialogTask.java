package com.daldera.jellycar.config;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.widget.Button;
import android.widget.TextView;

import com.daldera.jellycar.R;

class ShowObdDialogTask implements Runnable {
    final DiscoveryReceiver receiver;
    final BluetoothDevice device;

    ShowObdDialogTask(DiscoveryReceiver receiver, BluetoothDevice result) {
        this.receiver = receiver;
        this.device = result;
    }
    @Override
    public void run() {
        if ( device.getName() != null && device.getName().contentEquals("OBD")) {
            final Dialog dialogObjectObdFound = new Dialog(receiver.configFragment.rootView.getContext());
            dialogObjectObdFound.setContentView(R.layout.custom_dialog_default_ok_cancel);
            dialogObjectObdFound.setTitle("OBD II device found.");

            // Set dialog parts
            TextView customDialogHeader = (TextView) dialogObjectObdFound.findViewById(R.id.customDialogHeader);
            TextView customDialogBody = (TextView) dialogObjectObdFound.findViewById(R.id.customDialogBody);
            TextView customDialogFooter = (TextView) dialogObjectObdFound.findViewById(R.id.customDialogFooter);
            Button customDialogDefaultOkButton = (Button) dialogObjectObdFound.findViewById(R.id.customDialogDefaultOkButton);
            Button customDialogDefaultCancelButton = (Button) dialogObjectObdFound.findViewById(R.id.customDialogDefaultCancelButton);

            customDialogBody.setText("An possible OBD II Bluetooth device has been detected.\r\nWould you like to pair it now?");


            customDialogDefaultOkButton.setOnClickListener(new PairClickListener(this));
            customDialogDefaultCancelButton.setOnClickListener(new DismissDialogListener(this, dialogObjectObdFound));

            dialogObjectObdFound.show();
        } else
            receiver.configFragment.deviceAdapter.addDevice(device);
    }
}
