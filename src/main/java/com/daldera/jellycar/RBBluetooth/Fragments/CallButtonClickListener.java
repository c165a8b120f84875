/*
 * Starts the DO_CALL service action within this app's package, carrying the number field as
 * PHONE_NUMBER when the field is non-empty.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.content.Intent;
import android.view.View;

class CallButtonClickListener implements View.OnClickListener {
    final BluetoothDialerFragment fragment;

    CallButtonClickListener(BluetoothDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent("com.rbgui.android.rbbluetooth.action.DO_CALL");
        // With an empty field, the intent goes out without a number, and RBBluetoothService then
        // skips the call because it needs a non-empty PHONE_NUMBER.
        if (fragment.numberText != null && fragment.numberText.getText() != null &&
                !fragment.numberText.getText().toString().isEmpty()) {
            intent.putExtra("PHONE_NUMBER", fragment.numberText.getText().toString());
        }
        fragment.rootView.getContext().startService(intent.setPackage(fragment.rootView.getContext().getPackageName()));

    }

}
