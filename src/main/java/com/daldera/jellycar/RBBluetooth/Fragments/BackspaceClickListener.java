/*
 * Deletes the last character of the dialer's number field and, once a contact list exists, filters
 * the contacts again by the shorter text.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
    final BluetoothDialerFragment fragment;

    BackspaceClickListener(BluetoothDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int txtLength = fragment.numberText.getText().length();
        if (txtLength > 0) {
            fragment.numberText.setText(fragment.numberText.getText().subSequence(0, txtLength - 1));
            // The adapter exists only after a contact list has been built; before that, the
            // trimmed text is not filtered.
            if (fragment.contactsAdapter != null) {
                fragment.contactsAdapter.setDayMode(true);
                fragment.filterContacts(fragment.numberText.getText().toString());
            }
        }
    }
}
