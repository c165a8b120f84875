/*
 * Turns system phone-state broadcasts into call transitions and drives the custom call screen.
 * onReceive either remembers the number of a new outgoing call, or maps the state string to a
 * TelephonyManager constant. In the second case, it starts ShowCallScreenService, or schedules
 * OutgoingCallRunnable, when the call screen setting is on, and then passes the state to
 * onCallStateChanged. That method compares the new state with the last one to tell incoming,
 * outgoing, missed and cancelled calls apart, and calls the matching hook. The last state, the
 * call time, the direction flag and the number are static, so they carry over between broadcasts
 * and receiver instances.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBBluetooth.Fragments.IncomingCallFragment;
import com.daldera.jellycar.RBUtils.CallScreenSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

import java.util.Date;

public class CustomCallScreenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Package-visible so OutgoingCallRunnable can read it when it runs; set by outgoing-call
     * broadcasts and by ringing transitions.
     */
    static String phoneNumber;
    private static boolean inCall;
    /**
     * Starts at IDLE, so a first IDLE broadcast is dropped as a repeat.
     */
    private static int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set when ringing starts or an outgoing call begins, and passed to the hooks as the start
     * time.
     */
    private static Date callTime;

    public void onCallStateChanged(Context context, int state, String incomingNumber) {

        // A repeated state is dropped before any hook fires or callState changes.
        if (callState == state) {
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // inCall marks the call as incoming, so the later IDLE is treated as the end of an
                // answered call.
                inCall = true;
                callTime = new Date();
                phoneNumber = incomingNumber;
                onIncomingCallStarted(context, incomingNumber, callTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (callState != TelephonyManager.CALL_STATE_RINGING) {
                    // An OFFHOOK that follows IDLE is an outgoing call; phoneNumber then holds
                    // whatever NEW_OUTGOING_CALL stored.
                    inCall = false;

                    callTime = new Date();
                    onOutgoingCallStarted(context, phoneNumber, callTime);
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    // Ring but no pickup-  a miss
                    onMissedCall(context, phoneNumber, callTime);
                } else if (inCall) {
                    // Reached after RINGING, OFFHOOK and then IDLE: the answered call has ended,
                    // and its number goes to IncomingCallFragment as INCOMING_NUMBER.
                    Bundle extras = new Bundle();
                    extras.putString("INCOMING_NUMBER", phoneNumber);
                    FragmentNavigator.replaceFragmentDeferred(null, IncomingCallFragment.class, R.id.center_fragment, extras, null);
                    onOutgoingCallEnded(context, phoneNumber, callTime, new Date());

                } else {
                    // IDLE, OFFHOOK and then IDLE lands here, because inCall was cleared on
                    // OFFHOOK.
                    onOutgoingCallCancelled(context, phoneNumber, callTime, new Date());
                }


                break;
        }
        // Updated last, because every branch above compares against the previous state.
        callState = state;
    }

    protected void onIncomingCallStarted(Context ctx, String number, Date start) {

    }

    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {

    }

    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    protected void onOutgoingCallCancelled(Context cxt, String number, Date start, Date end) {

    }


    protected void onMissedCall(Context ctx, String number, Date start) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            if (intent.hasExtra(Intent.EXTRA_PHONE_NUMBER)) {
                phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            }

            // Leaves phoneNumber non-null after an outgoing-call broadcast, even when the extra
            // was missing.
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                phoneNumber = "";
            }

        } else {
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Stays 0, the value of CALL_STATE_IDLE, when the state string matches none of the
            // three.
            int state = 0;

            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                state = TelephonyManager.CALL_STATE_IDLE;
                if (CallScreenSettings.isEnabled(context)) {
                    Intent removeCallScreenView = new Intent(context, ShowCallScreenService.class);
                    removeCallScreenView.putExtra("REMOVE_CALLSCREEN_VIEW", "");
                    context.startService(removeCallScreenView);
                }
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
                if (CallScreenSettings.isEnabled(context)) {
                    // The Handler binds to the thread running onReceive, and the outgoing screen
                    // appears one second later. The delay is posted on every OFFHOOK broadcast
                    // while the setting is on, including the pickup of a ringing call.
                    Handler handler = new Handler();
                    handler.postDelayed(new OutgoingCallRunnable(this), 1000L);
                }
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                state = TelephonyManager.CALL_STATE_RINGING;

                if (CallScreenSettings.isEnabled(context)) {
                    Intent incomingCallScreenService = new Intent(context, ShowCallScreenService.class);
                    incomingCallScreenService.putExtra("NUMBER", number);
                    context.startService(incomingCallScreenService);
                }
            }

            onCallStateChanged(context, state, number);
        }


    }
}
