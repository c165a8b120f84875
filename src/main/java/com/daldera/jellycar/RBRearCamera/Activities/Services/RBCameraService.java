package com.daldera.jellycar.RBRearCamera.Activities.Services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Opens the camera, runs its preview and broadcasts each preview frame as a JPEG to the camera
 * screen: COMMAND 1 with CAM_LOADED once the camera is open, COMMAND 2 with CAM_DATA per frame.
 */
public class RBCameraService extends Service implements Camera.PreviewCallback {

    private Camera camera;
    // The preview's size and format, read once the camera is open; every frame has them.
    private Camera.Size size;
    private int format;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (camera == null) {
            try {
                camera = Camera.open();
                Camera.Parameters params = camera.getParameters();
                size = params.getPreviewSize();
                format = params.getPreviewFormat();
                // The preview runs into an offscreen texture; frames reach the screen as JPEGs.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (RuntimeException | IOException e) {
                Log.e("RBCameraService", "camera not available: " + e);
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
            send(new Intent().putExtra("COMMAND", 1).putExtra("CAM_LOADED", camera != null));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(data, format, size.width, size.height, null)
                .compressToJpeg(new Rect(0, 0, size.width, size.height), 80, jpeg);
        send(new Intent().putExtra("COMMAND", 2).putExtra("CAM_DATA", jpeg.toByteArray()));
    }

    private void send(Intent intent) {
        sendBroadcast(intent.setAction("rb.gui.RBCamera.REQUEST_PROCESSED").setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
