package com.daldera.jellycar.RBDashCam;

/**
 * Passes an int fixed at construction to owner's service when run.
 */
class IntArgRunnable implements Runnable {
	
	final DashCamController owner;
	final int argument;
	
	IntArgRunnable(DashCamController owner, int argument) {
		this.owner = owner;
		this.argument = argument;
	}
	
	@Override
	public void run() {
		owner.service.setDisplayOrientation(argument);
	}
}
