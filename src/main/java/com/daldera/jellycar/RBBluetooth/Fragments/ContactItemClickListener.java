/*
 * Copies the tapped row's contact number into the dialer's number field, which fires
 * SearchTextWatcher, and then clears the fragment's filter flag; the row is looked up through the
 * list itself.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final BluetoothDialerFragment fragment;

    ContactItemClickListener(BluetoothDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem contactitem = (ContactItem) fragment.contactsList.getItemAtPosition(position);

        fragment.numberText.setText(contactitem.getNumber());
        fragment.setFilterEnabled(false);

    }
}
