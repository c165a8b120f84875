/*
 * Handles the Settings button of the NFC state dialog by opening the system wireless settings
 * screen, closing the dialog and clearing the owner's responded flag.
 */
package com.brarobex.sdk.reader;

import android.content.DialogInterface;
import android.content.Intent;

final class SettingsClickListener implements DialogInterface.OnClickListener {

    private NfcStateChecker owner;

    SettingsClickListener(NfcStateChecker owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String ACTION_NFC_SETTINGS = "android.settings.WIRELESS_SETTINGS";
        Intent intent = new Intent(ACTION_NFC_SETTINGS);
        intent.addFlags(524288);
        NfcStateChecker.activity.startActivity(intent);

        dialog.dismiss();
        // Clearing responded lets the next off or timeout message show the dialog again.
        this.owner.responded = false;
    }
}
