/*
 * Orders contacts by name with String.compareTo, which is case-sensitive: "Zoe" sorts before
 * "adam" because uppercase letters have lower char values. Names must be non-null, as
 * generateContactList ensures.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;

import java.util.Comparator;

class ContactNameComparator implements Comparator {

    final BluetoothDialerFragment fragment;

    ContactNameComparator(BluetoothDialerFragment fragment) {
        this.fragment = fragment;
    }

    public int compareByName(ContactItem left, ContactItem right) {
        return left.getName().compareTo(right.getName());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((ContactItem) lhs, (ContactItem) rhs);
    }
}
