/*
 * Shows the outgoing-call screen by passing OutgoingCallFragment, the center_fragment container
 * and the receiver's static phoneNumber, as OUTGOING_NUMBER, to
 * FragmentNavigator.replaceFragmentDeferred. The number is read when run executes, one second
 * after the OFFHOOK broadcast, not when the task was posted.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.os.Bundle;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBBluetooth.Fragments.OutgoingCallFragment;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class OutgoingCallRunnable implements Runnable {
    final CustomCallScreenBroadcastReceiver receiver;

    OutgoingCallRunnable(CustomCallScreenBroadcastReceiver customCallScreenBroadcastReceiver) {
        this.receiver = customCallScreenBroadcastReceiver;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("OUTGOING_NUMBER", CustomCallScreenBroadcastReceiver.phoneNumber);
        FragmentNavigator.replaceFragmentDeferred(null, OutgoingCallFragment.class, R.id.center_fragment, extras, null);
    }
}
