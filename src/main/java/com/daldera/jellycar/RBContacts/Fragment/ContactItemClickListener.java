/*
 * Handles taps in the fragment's contact list by fetching the tapped item from the list by
 * position and calling its select method.
 */
package com.daldera.jellycar.RBContacts.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final RBContactsFragment fragment;

    ContactItemClickListener(RBContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds only contact items.
        ContactItem contactItem = (ContactItem) fragment.contactsList.getItemAtPosition(position);

        contactItem.select();
    }
}
