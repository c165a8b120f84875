/*
 * Turns a local send request into a mail-sending service call. When the broadcast carries
 * SEND_MAIL, it copies the reply fragment's address, personal name, subject and typed content into
 * a new intent and starts the service within this app's package.
 */
package com.daldera.jellycar.RBEMail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SendMailReceiver extends BroadcastReceiver {
    final EmailReplyFragment fragment;

    SendMailReceiver(EmailReplyFragment emailReplyFragment) {
        fragment = emailReplyFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without SEND_MAIL are ignored.
        if (intent.hasExtra("SEND_MAIL")) {
            Intent sendMainIntent = new Intent("com.example.android.rbemail.action.ACTION_SEND_MAIL");
            sendMainIntent.putExtra("EMAIL_TO", fragment.toAddress);
            sendMainIntent.putExtra("EMAIL_PERSONAL", fragment.personalName);
            sendMainIntent.putExtra("EMAIL_SUBJECT", fragment.subject);
            // The content is taken from the edit box at send time, so it includes the user's edits
            // to the quoted text.
            sendMainIntent.putExtra("EMAIL_CONTENT", fragment.contentEdit.getText().toString());
            fragment.rootView.getContext().startService(sendMainIntent.setPackage(fragment.rootView.getContext().getPackageName()));
        }
    }

}
