/*
 * Runs NfcStateChecker's messages on the Looper of the thread that created the checker. It shows
 * the state dialog for NfcAdapter.STATE_OFF and for timeout code 2, but only while waiting is set
 * and no earlier message has been handled.
 */
package com.brarobex.sdk.reader;

import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Message;

final class StateHandler extends Handler {

    private NfcStateChecker owner;

    StateHandler(NfcStateChecker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        int state = msg.what;


        switch (msg.what) {
            case NfcAdapter.STATE_OFF:{
                if (this.owner.waiting && !this.owner.responded) {
                    this.owner.showStateDialog(msg.what);
                }
                break;
            }
            // timeout notice posted by NfcStateChecker.run
            case 2:{
                if (this.owner.waiting && !this.owner.responded) {
                    this.owner.showStateDialog(msg.what);
                }
                break;
            }
            default:
                break;
        }

        // Set after every message, including -1 and 0, so whichever message is handled first
        // suppresses dialogs for the later ones.
        this.owner.responded = true;
    }
}
