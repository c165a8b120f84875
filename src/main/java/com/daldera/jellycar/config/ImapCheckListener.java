package com.daldera.jellycar.config;

import android.widget.CompoundButton;

class ImapCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EmailConfigFragment parent;

    ImapCheckListener(EmailConfigFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ( isChecked ) {
            if ( parent.popCheck.isChecked()) {
                parent.popCheck.setChecked(false);
            }
            parent.portLabel.setText("IMAP Port");
            parent.hostLabel.setText("IMAP Host");
        }
    }
}
