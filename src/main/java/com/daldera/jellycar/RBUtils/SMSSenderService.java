/*
 * Sends text messages on request in a started service. onCreate builds two broadcast
 * PendingIntents and registers SmsSentReceiver and SmsDeliveredReceiver for their SMS_SENT and
 * SMS_DELIVERED actions on the application context, so the result of each send reaches them.
 * onDestroy unregisters both from that same context. onStartCommand sends a message only for the
 * send action and only when both the PHONE_NUMBER and MESSAGE extras are present.
 */
package com.daldera.jellycar.RBUtils;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.SmsManager;

public class SMSSenderService extends Service {

    private BroadcastReceiver deliveredReceiver;
    private BroadcastReceiver sentReceiver;

    private PendingIntent deliveredIntent;
    private PendingIntent sentIntent;

    private void sendSms(String phoneNumber, String message)
    {
        SmsManager smsManager = SmsManager.getDefault();

        // A null service-centre address makes SmsManager use the default one. The same two
        // PendingIntents serve every message, so a receiver cannot tell which send a result
        // belongs to.
        smsManager.sendTextMessage(phoneNumber, null, message, sentIntent,
                deliveredIntent);
    }

    public SMSSenderService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // getBroadcast with request code 0 and no flags returns the existing PendingIntent when an
        // equal intent was already registered.
        sentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent("SMS_SENT"), 0);

        deliveredIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent("SMS_DELIVERED"), 0);

        sentReceiver = new SmsSentReceiver(this);
        deliveredReceiver = new SmsDeliveredReceiver(this);

        getApplicationContext().registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));
        getApplicationContext().registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // the receivers were registered on the application context
        getApplicationContext().unregisterReceiver(deliveredReceiver);
        getApplicationContext().unregisterReceiver(sentReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = intent.getAction();
        if (action != null)
            switch (action)
            {
                case "rb.gui.opencar.RBUtils.SMSSenderService.ACTION_SEND_SMS":
                    // A request missing either extra is ignored without any reply.
                    if (intent.hasExtra("PHONE_NUMBER") && intent.hasExtra("MESSAGE"))
                        sendSms(intent.getStringExtra("PHONE_NUMBER"), intent.getStringExtra("MESSAGE"));
                    break;
            }

        // START_NOT_STICKY means the service is not recreated after being killed until the next
        // send request.
        return START_NOT_STICKY;
    }
}
