/*
 * Listener attached to the main fragment's reply button, holding a reference to that fragment.
 */
package com.daldera.jellycar.RBEMail;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    final EmailMainFragment fragment;

    ReplyClickListener(EmailMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
