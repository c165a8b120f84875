package com.daldera.jellycar.RBUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives an SMS result broadcast; no result code is acted on.
 */
class SmsDeliveredReceiver extends BroadcastReceiver {

    final SMSSenderService service;

    /**
     * Bound to one service for its whole life; the field is final.
     */
    SmsDeliveredReceiver(SMSSenderService smsSenderService) {
        service = smsSenderService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            default:
                break;
        }
    }
}
