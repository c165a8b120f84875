/*
 * Passes every broadcast it receives to the owning RBFrontCamera_Fragment's handleCommand, and
 * which broadcasts arrive depends on the filter the fragment registers it with.
 */
package com.daldera.jellycar.RBRearCamera.Activities.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommandReceiver extends BroadcastReceiver {
    final RBFrontCamera_Fragment fragment;

    CommandReceiver(RBFrontCamera_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleCommand(intent);
    }
}
