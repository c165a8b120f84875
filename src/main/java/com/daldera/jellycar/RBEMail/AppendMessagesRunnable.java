/*
 * Appends a batch of messages to the main fragment's message adapter; it is posted through
 * runOnUiThread so the adapter changes on the UI thread.
 */
package com.daldera.jellycar.RBEMail;

import java.util.ArrayList;

class AppendMessagesRunnable implements Runnable {

    final EmailResultReceiver receiver;
    final ArrayList messages;

    AppendMessagesRunnable(EmailResultReceiver emailResultReceiver, ArrayList messages) {
        receiver = emailResultReceiver;
        this.messages = messages;
    }

    @Override
    public void run() {
        receiver.fragment.adapter.addMessages(messages);
    }

}
