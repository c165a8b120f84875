/*
 * Broadcast receiver bound to a reply fragment. Its onReceive reads the intent's extras and
 * changes no state.
 */
package com.daldera.jellycar.RBEMail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ReplyNoopReceiver extends BroadcastReceiver {
    final EmailReplyFragment fragment;

    ReplyNoopReceiver(EmailReplyFragment emailReplyFragment) {
        fragment = emailReplyFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

    }

}
