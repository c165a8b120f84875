/*
 * Asks for the email to be sent by sending a local SEND_EMAIL_INTENT broadcast with SEND_MAIL set
 * to true.
 */
package com.daldera.jellycar.bottombar;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class EmailSendClickListener implements View.OnClickListener {

    final EmailReplyBottomBarFragment fragment;

    EmailSendClickListener(EmailReplyBottomBarFragment emailReplyBottomBarFragment) {
        fragment = emailReplyBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("SEND_EMAIL_INTENT");
        intent.putExtra("SEND_MAIL", true);
        // The LocalBroadcastManager instance is looked up through the reply bar's cached rootView,
        // so that view must be set.
        LocalBroadcastManager.getInstance(fragment.rootView.getContext()).sendBroadcast(intent);
    }
}
