/*
 * Records dash-cam video in response to start and stop actions. onStartCommand dispatches each
 * action and then broadcasts ACTION_STATE. startRecording opens the camera and starts its preview
 * on the offscreen SurfaceTexture made in onCreate. It then unlocks the camera for MediaRecorder
 * and writes to a timestamped file. stopRecording relocks the camera, stops the recorder and
 * releases both. Because camera and recordPath are static, their state outlives any single service
 * instance.
 */
package com.daldera.jellycar.RBDashCam;

import android.app.Service;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Started service, with no binding, that records camera video and microphone audio to an MP4 file
 * in the app's external storage.
 */
public class RBDashCamRecordService extends Service {
	/**
	 * Sent locally after each command; the screen then reads recordPath.
	 */
	public static final String ACTION_STATE = "rb.gui.opencar.RBDashCam.RBDashCamRecordService.STATE";
	/**
	 * The file being recorded, null while no recording runs.
	 */
	static String recordPath;
	/**
	 * A non-null value means a camera is open; startRecording then only reconnects instead of
	 * opening a second one.
	 */
	private static Camera camera;
	private MediaRecorder mediaRecorder;
	private boolean recording;
	private SurfaceTexture surfaceTexture;
	private static Camera.Size previewSize = null;

	/**
	 * Returns null when Camera.open throws, so callers check for null instead of catching.
	 */
	private static Camera openCamera() {
		Camera camera = null;

		try {
			camera = Camera.open();
		} catch (RuntimeException re) {}

		return camera;
	}

	/**
	 * Returns null when the DashCamRecords folder cannot be created. Calendar months are
	 * zero-based, hence the +1, and fields are not zero-padded, so minute 5 is written as 5.
	 */
	private String createOutputPath() {
		File outputFolder = new File(getExternalFilesDir(null)
				.getPath() + "/DashCamRecords");
		boolean success = true;

		if (!outputFolder.exists()) {
			success = outputFolder.mkdir();
		}

		String outputPath = null;
		Calendar c = Calendar.getInstance();

		if (success) {
			// The name holds day, month, year, hour, minute and second.
			outputPath = outputFolder.getPath() + "/record_"
					+ c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1)
					+ "-" + c.get(Calendar.YEAR) + "-" 
					+ c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE)
					+ "-" + c.get(Calendar.SECOND) + ".mp4";
		}

		return outputPath;
	}

	public boolean startRecording() {
		boolean result = true;

		try {
			if (camera == null) {
				camera = openCamera();
				if (camera == null) {
					return false;
				}
				Camera.Parameters params = camera.getParameters();
				List<Camera.Size> supportedSizes = params.getSupportedPreviewSizes();
				// Uses the third supported size when at least three exist, otherwise the last one;
				// with two sizes this picks index 1, and with five it picks index 2.
				previewSize = supportedSizes.get(Math.min(2, supportedSizes.size() - 1));
				Log.v("RBDashCamRecordService", "use: width = " + previewSize.width
						+ " height = " + previewSize.height);
				params.setPreviewSize(previewSize.width, previewSize.height);

				params.setPreviewFormat(ImageFormat.NV21);
				camera.setParameters(params);

				// A preview failure is only logged; recording setup continues.
				try {
					camera.setPreviewTexture(surfaceTexture);
					camera.startPreview();
				} catch (IOException ioe) {
					Log.e("RBDashCamRecordService", ioe.getMessage());
					ioe.printStackTrace();
				}
				// The camera must be unlocked before MediaRecorder.setCamera so the recorder can
				// use it.
				camera.unlock();

				mediaRecorder = new MediaRecorder();
				mediaRecorder.setCamera(camera);

				// MediaRecorder requires the sources before the output format, and the encoders,
				// frame rate and size after it; reordering these calls throws
				// IllegalStateException.
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
				mediaRecorder.setVideoFrameRate(30);
				mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
				String outputPath = createOutputPath();
				if (outputPath == null) {
					releaseAfterFailedStart();
					return false;
				}
				mediaRecorder.setOutputFile(outputPath);

				// On failure the recorder and camera are released, then the exception is rethrown.
				// The outer catch handles IOException and IllegalStateException; any other
				// RuntimeException reaches the caller.
				try {
					mediaRecorder.prepare();
					mediaRecorder.start();
				} catch (IOException | RuntimeException e) {
					releaseAfterFailedStart();
					throw e;
				}
				// The recording flag and recordPath are set only after start() succeeds.
				recording = true;
				recordPath = outputPath;

			} else {
				// Camera.reconnect takes back the camera lock; no new recording or file is
				// started.
				camera.reconnect();
			}
		} catch (IllegalStateException e) {
			if (e.getMessage() != null) {
				Log.d("RBDashCamRecordService", e.getMessage());
			}
			result = false;
			e.printStackTrace();
		} catch (IOException e) {
			if (e.getMessage() != null) {
				Log.d("RBDashCamRecordService", e.getMessage());
			}
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Releases the recorder, then reconnects to relock the camera before stopping its preview and
	 * releasing it. Nulling camera makes the next startRecording open it again.
	 */
	private void releaseAfterFailedStart() {
		mediaRecorder.reset();
		mediaRecorder.release();
		mediaRecorder = null;
		try {
			camera.reconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * Does nothing unless both a camera and a recorder exist. Reconnecting first regains the
	 * camera lock that startRecording gave to the recorder.
	 */
	public void stopRecording() {
		if (camera != null && mediaRecorder != null) {

			try {
				camera.reconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaRecorder.stop();
			mediaRecorder.reset();
			camera.stopPreview();

			mediaRecorder.release();
			camera.release();
			camera = null;
			recordPath = null;

			Toast.makeText(getBaseContext(), "Recording Stopped",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turns the open camera's preview by the given degrees.
	 */
	public void setDisplayOrientation(int degrees) {
		if (camera != null) {
			camera.setDisplayOrientation(degrees);
		}
	}

	/**
	 * Sets the open camera's zoom step (options) and its torch (flags bit 0), allowed while
	 * recording.
	 */
	public void applyOptions(int options, int flags) {
		// options is passed straight to setZoom as the zoom step. Only bit 0 of flags counts:
		// flags 3 turns the torch on, flags 2 turns it off.
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			params.setZoom(options);
			params.setFlashMode((flags & 1) != 0 ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Gives the camera preview a target that needs no visible view; startRecording attaches
		// it.
		surfaceTexture = new SurfaceTexture(0);
	}

	@Override
	public void onDestroy() {
		// Ends any running recording when the service is destroyed.
		stopRecording();
		recording = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (intent != null && intent.getAction() != null) {
			switch (intent.getAction()) {
			// recording is cleared just before the check, so this action always calls
			// startRecording; with a camera already open, that call only reconnects.
			case "rb.gui.opencar.RBDashCam.RBDashCamRecordService.ACTION_START_RECORDING":
				recording = false;
				super.onCreate();
				if (!recording) {
					startRecording();
				}
				break;
			case "rb.gui.opencar.RBDashCam.RBDashCamRecordService.ACTION_STOP_RECORDING":
				stopRecording();
				break;
			default:
				break;
			}
			// Sent for every non-null action, including unknown ones.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STATE));
		}
		// START_STICKY lets the system restart the service with a null intent, which the check
		// above skips.
		return START_STICKY;
	}
}
