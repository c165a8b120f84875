package com.daldera.jellycar.RBDashCam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBRearCamera.Activities.Activities.CameraSurfaceView;
import com.daldera.jellycar.RBRearCamera.Activities.Activities.RBFrontCamera_Fragment;
import com.daldera.jellycar.RBRearCamera.Activities.Services.RBCameraService;
import com.daldera.jellycar.shadows.ShadowYuvImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class DashCamTest {

    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(RBDashCamRecordService.class, "camera", null);
        RBDashCamRecordService.recordPath = null;
        host = new AppHost();
        activity = host.start();
        // The device's camera: a third preview size, the one the dash cam records with.
        Camera camera = Camera.open();
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1280, 720);
        camera.release();
    }

    @After
    public void stop() {
        host.controller.destroy();
    }

    @Test
    public void dashCamRecordsToAFileInTheAppStorageAndStops() {
        host.openMenuItem("Dash Cam");
        TextView status = (TextView) activity.findViewById(R.id.dashCamStatusTextView);
        assertEquals("Not recording", status.getText().toString());

        activity.findViewById(R.id.dashCamStartButton).performClick();
        host.settle();
        Calendar today = Calendar.getInstance();
        String folder = activity.getExternalFilesDir(null).getPath() + "/DashCamRecords/record_" + today.get(Calendar.DAY_OF_MONTH)
                + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR) + "-";
        assertTrue(status.getText().toString(), status.getText().toString().matches("Recording to " + folder + "[-0-9]+\\.mp4"));
        assertNotNull(ReflectionHelpers.getField(host.service(RBDashCamRecordService.class), "surfaceTexture"));

        activity.findViewById(R.id.dashCamStopButton).performClick();
        host.settle();
        assertEquals("Not recording", status.getText().toString());
        assertEquals("Recording Stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraViewShowsTheFramesOfItsService() throws Exception {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The device's launcher lists the camera view and starts it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        ResolveInfo entry = null;
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(launch, 0)) {
            if ("Camera".contentEquals(info.loadLabel(activity.getPackageManager()))) entry = info;
        }
        launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        ActivityController<? extends Activity> view = Robolectric.buildActivity(
                Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup();
        assertTrue(view.get() instanceof RBFrontCamera_Fragment);
        host.settle();
        Camera camera = ReflectionHelpers.getField(host.service(RBCameraService.class), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 200);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        host.settle();

        CameraSurfaceView preview = (CameraSurfaceView) view.get().findViewById(R.id.cameraSurfaceView);
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        int pixel = shown.getPixel(preview.getWidth() / 2, preview.getHeight() / 2);
        assertEquals(255, Color.alpha(pixel));
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 214) < 6 && Color.red(pixel) == Color.blue(pixel));
        view.destroy();
    }

    @Test
    public void dashCamRecordsWithACameraOfFewerThanThreePreviewSizes() {
        Camera camera = Camera.open();
        shadowOf(camera.getParameters()).initSupportedPreviewSizes();
        shadowOf(camera.getParameters()).addSupportedPreviewSize(640, 480);
        camera.release();
        host.openMenuItem("Dash Cam");
        activity.findViewById(R.id.dashCamStartButton).performClick();
        host.settle();
        String status = ((TextView) activity.findViewById(R.id.dashCamStatusTextView)).getText().toString();
        assertTrue(status, status.startsWith("Recording to "));
    }
}
