// Stand-in for the phone's own call handling (telephony service and phone app): rings, answers on the headset-hook button, ends calls through ITelephony.endCall, and reports each state change as the PHONE_STATE broadcast.
package com.daldera.jellycar.RBBluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Proxy;

public final class PhoneLine {
    /** The call control method the app finds on the telephony binder by name. */
    public interface CallControl {
        boolean endCall();
    }

    private final Context context;
    private String number;

    private PhoneLine(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Serves the telephony binder and the headset-hook answer for this process. */
    public static PhoneLine install(Context context) {
        final PhoneLine line = new PhoneLine(context);
        TelephonyManager.setupITelephonyForTest((ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(),
                new Class<?>[] {ITelephony.class, CallControl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("endCall")) {
                        return line.setState(TelephonyManager.CALL_STATE_IDLE);
                    }
                    throw new UnsupportedOperationException(method.getName());
                }));
        line.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                    line.setState(TelephonyManager.CALL_STATE_OFFHOOK);
                }
            }
        }, new IntentFilter(Intent.ACTION_MEDIA_BUTTON), "android.permission.CALL_PRIVILEGED", null); // the phone app holds it
        return line;
    }

    public void ring(String number) {
        this.number = number;
        setState(TelephonyManager.CALL_STATE_RINGING);
    }

    public int getState() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
    }

    /** True when a call was ended, false when there was none. */
    private boolean setState(int state) {
        int old = getState();
        if (state == old) {
            return false;
        }
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        String extra = state == TelephonyManager.CALL_STATE_RINGING ? TelephonyManager.EXTRA_STATE_RINGING
                : state == TelephonyManager.CALL_STATE_OFFHOOK ? TelephonyManager.EXTRA_STATE_OFFHOOK : TelephonyManager.EXTRA_STATE_IDLE;
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extra).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        return true;
    }
}
