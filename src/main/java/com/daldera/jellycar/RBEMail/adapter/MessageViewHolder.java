/*
 * Caches a message row's views for MessageAdapter binding and MessageClickListener's "More"
 * handling.
 */
package com.daldera.jellycar.RBEMail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    TextView fromText;
    TextView personalText;
    TextView subjectText;
    TextView dateText;
    TextView contentText;
    ImageView imageView;
    ImageView flagView;
}
