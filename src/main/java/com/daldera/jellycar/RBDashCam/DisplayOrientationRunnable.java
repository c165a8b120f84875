/*
 * A deferred call that, when run, passes a fixed rotation in degrees to the owner's service
 * setDisplayOrientation.
 */
package com.daldera.jellycar.RBDashCam;

class DisplayOrientationRunnable implements Runnable {
	
	final DashCamController owner;
	final int degrees;
	
	DisplayOrientationRunnable(DashCamController owner, int degrees) {
		this.owner = owner;
		this.degrees = degrees;
	}
	
	@Override
	public void run() {
		owner.service.setDisplayOrientation(degrees);
	}
}
