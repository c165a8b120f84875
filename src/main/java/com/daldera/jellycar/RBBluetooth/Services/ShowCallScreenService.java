/*
 * Shows an incoming-call overlay above other apps and removes it again, driven entirely by start
 * commands. Each start either removes the current overlay, or inflates the call layout, fills in
 * the caller number from the "NUMBER" extra, wires the accept and decline buttons to listeners
 * that receive this service, and attaches the view through the window manager. The overlayView
 * field is shared between showing and removing, and destroying the service removes any overlay
 * still attached.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.daldera.jellycar.R;

public class ShowCallScreenService extends Service {

    /**
     * Holds the overlay attached to the window manager, or null when none is shown.
     */
    private View overlayView;

    public ShowCallScreenService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service is controlled only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        removeOverlay();
    }

    /**
     * Does nothing when no overlay is attached, so both onStartCommand and onDestroy can call it
     * without checking first.
     */
    private void removeOverlay() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            if (overlayView != null) {
                wm.removeView(overlayView);
                // the view is detached now, so it must not be removed twice
                overlayView = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A sticky service restarted by the system receives a null intent, which carries no number
        // to show, so it is treated as a removal. Only the presence of REMOVE_CALLSCREEN_VIEW
        // matters, not its value.
        if (intent == null || intent.hasExtra("REMOVE_CALLSCREEN_VIEW")) {
            removeOverlay();
        } else {
            // A fixed 1024 by 1024 pixel window at offset 0,0, of phone-overlay type so it draws
            // above other apps, with a translucent pixel format.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    1024,
                    1024,
                    0,
                    0,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    0,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            // Assigning here replaces the flags given to the constructor (0) rather than adding to
            // them.
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;


            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            overlayView = inflate.inflate(R.layout.custom_dialog_incoming_call, null);

            // If the extra is missing this is null, and the text view then shows empty text.
            String incomingNumber = intent.getStringExtra("NUMBER");
            TextView incomingCallNumberText = (TextView) overlayView.findViewById(R.id.customDialogIncomingCallNumber);
            incomingCallNumberText.setText(incomingNumber);

            Button acceptCallButton = (Button) overlayView.findViewById(R.id.customDialogIncomingCallAccept);
            acceptCallButton.setOnClickListener(new AcceptCallClickListener(this));

            Button hangUpButton = (Button) overlayView.findViewById(R.id.customDialogIncomingCallDecline);
            hangUpButton.setOnClickListener(new HangupClickListener(this));
            wm.addView(overlayView, params);

        }
        // START_STICKY asks the system to recreate the service after it is killed, which delivers
        // the null intent handled above.
        return Service.START_STICKY;
    }
}
