/*
 * Appends each character from the local recognizer broadcast to the dialer's number field in upper
 * case, e.g. "a" becomes "A".
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecognizedCharReceiver extends BroadcastReceiver {

    final BluetoothDialerFragment fragment;

    RecognizedCharReceiver(BluetoothDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The action is checked again, and an intent without RECOGNIZED_CHAR is ignored, so other
        // intents append nothing.
        if ("rb.gui.rbgui.OCR.Recognizer".equals(action)) {
            if (intent.hasExtra("RECOGNIZED_CHAR")) {
                String recognizedChar = intent.getStringExtra("RECOGNIZED_CHAR");
                fragment.appendRecognizedChar(recognizedChar.toUpperCase());
            }
        }

    }
}
