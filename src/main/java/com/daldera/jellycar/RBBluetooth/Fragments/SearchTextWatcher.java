/*
 * Filters the dialer's contact list again after each change to the number field, but only while
 * the fragment's filter flag is on and the field is non-empty.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final BluetoothDialerFragment fragment;


    SearchTextWatcher(BluetoothDialerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // An empty field is not filtered here, so the last filter stays in place; only
        // BackspaceClickListener filters regardless of the flag.
        if (fragment.numberText != null) {
            if (fragment.isFilterEnabled() && fragment.numberText.getText().length() > 0 && !fragment.numberText.getText().toString().isEmpty()) {
                fragment.filterContacts(fragment.numberText.getText().toString());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }
}
