package com.daldera.jellycar.RBEMail;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    final EmailMainFragment f;

    ReplyClickListener(EmailMainFragment f) {
        this.f = f;
    }

    /**
     * A click currently has no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
