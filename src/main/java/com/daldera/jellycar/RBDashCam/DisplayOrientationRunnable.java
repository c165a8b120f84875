package com.daldera.jellycar.RBDashCam;

/**
 * Passes an int fixed at construction to owner's service when run.
 */
class DisplayOrientationRunnable implements Runnable {
	
	final DashCamController owner;
	final int argument;
	
	DisplayOrientationRunnable(DashCamController owner, int argument) {
		this.owner = owner;
		this.argument = argument;
	}
	
	@Override
	public void run() {
		owner.service.setDisplayOrientation(argument);
	}
}
