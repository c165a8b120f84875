/*
 * When run, asks the owner's service to start recording, ignoring the boolean result.
 */
package com.daldera.jellycar.RBDashCam;

class StartRecordingRunnable implements Runnable {
	
	final DashCamController owner;
	
	StartRecordingRunnable(DashCamController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.service.startRecording();
	}
}
