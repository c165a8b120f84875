/*
 * When run, reads the owner's options and flags at that moment and passes them to the service's
 * applyOptions.
 */
package com.daldera.jellycar.RBDashCam;

class OptionsRunnable implements Runnable {
	
	final DashCamController owner;
	
	OptionsRunnable(DashCamController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.service.applyOptions(owner.options, owner.flags);
	}
}
