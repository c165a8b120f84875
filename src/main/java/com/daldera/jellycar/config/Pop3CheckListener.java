package com.daldera.jellycar.config;

import android.widget.CompoundButton;

class Pop3CheckListener implements CompoundButton.OnCheckedChangeListener {
    final EmailConfigFragment parent;

    Pop3CheckListener(EmailConfigFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ( isChecked ) {
            if ( parent.imapCheck.isChecked()) {
                parent.imapCheck.setChecked(false);
            }

            parent.portLabel.setText("POP3 Port");
            parent.hostLabel.setText("POP3 Host");
        }
    }
}
