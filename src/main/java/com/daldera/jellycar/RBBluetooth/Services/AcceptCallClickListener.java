/*
 * Turns a tap on the call screen's accept control into an explicit service start addressed to this
 * app's own package, carrying the accept-call action.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.content.Intent;
import android.view.View;

class AcceptCallClickListener implements View.OnClickListener {
    final ShowCallScreenService service;
    AcceptCallClickListener(ShowCallScreenService service) { this.service = service; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.rbgui.android.rbbluetooth.action.ACTION_ACCEPT_CALL");
        service.startService(intent.setPackage(service.getPackageName()));
    }
}
