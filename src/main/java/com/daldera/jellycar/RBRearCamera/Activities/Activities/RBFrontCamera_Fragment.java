/*
 * Shows camera frames that RBCameraService sends as broadcasts. onCreate finds the
 * CameraSurfaceView and starts the service only if the device reports a camera. Between onStart
 * and onStop, a CommandReceiver listens for the service's action and passes each intent to
 * handleCommand. handleCommand gives non-empty frame bytes to the preview, which draws them.
 * onDestroy stops the service.
 */
package com.daldera.jellycar.RBRearCamera.Activities.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.SurfaceHolder;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBRearCamera.Activities.Services.RBCameraService;

public class RBFrontCamera_Fragment extends FragmentActivity implements SurfaceHolder.Callback {
    public MediaRecorder recorder = new MediaRecorder();

    private CameraSurfaceView preview;

    private int status = 0;

    /**
     * One instance is made with the activity, so the receiver registered in onStart is the same
     * object that onStop unregisters.
     */
    private BroadcastReceiver commandReceiver = new CommandReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_camera_main);
        preview = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);

        // Without the camera feature, the service is not started here and the preview gets no
        // frames from it.
        if (!(getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))) {
            Log.d("RBRearCamera_Frament:", "oncreate: no camera found");
        } else {

            startService(new Intent(this, RBCameraService.class));
        }

    }

    void handleCommand(Intent intent) {
        Bundle payload = intent.getExtras();

        if (payload != null) {
            // An intent without extras is ignored, and a missing COMMAND key reads as 0, which no
            // case matches.
            switch (payload.getInt("COMMAND", 0)) {
                case 1:
                    if (payload.getBoolean("CAM_LOADED") == true) {

                    }
                    break;
                case 2:
                    byte[] frame = payload.getByteArray("CAM_DATA");
                    // Null or empty frames are dropped, so the preview keeps drawing the last
                    // frame it was given.
                    if (frame != null && frame.length > 0) {
                        preview.setFrame(frame);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Frames reach the preview only between onStart and onStop, because the receiver is
        // registered only for that span.
        registerReceiver(commandReceiver, new IntentFilter("rb.gui.RBCamera.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        // This mirrors the registration in onStart, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(commandReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the camera for others, such as the dash cam.
        stopService(new Intent(this, RBCameraService.class));
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
