/*
 * Forwards every intent it receives to the contacts fragment's command handler; which intents
 * arrive depends on the filter the fragment registers it with.
 */
package com.daldera.jellycar.RBContacts.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactsReceiver extends BroadcastReceiver {
    final RBContactsFragment fragment;

    ContactsReceiver(RBContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleCommand(intent);
    }
}
