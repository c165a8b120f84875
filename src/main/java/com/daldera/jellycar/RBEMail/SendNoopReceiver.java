/*
 * Receiver registered by the compose fragment for email notifications. Its onReceive reads the
 * extras and takes no action.
 */
package com.daldera.jellycar.RBEMail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class SendNoopReceiver extends BroadcastReceiver {
    final EmailSendFragment fragment;

    SendNoopReceiver(EmailSendFragment emailSendFragment) {
        fragment = emailSendFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

    }

}
