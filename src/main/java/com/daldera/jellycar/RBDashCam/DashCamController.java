package com.daldera.jellycar.RBDashCam;

/**
 * Holds what the runnables hand to the dash-cam service: the service itself and the options and
 * flags for its applyOptions.
 */
class DashCamController {

	final RBDashCamRecordService service;
	int options;
	int flags;

	DashCamController(RBDashCamRecordService service) {
		this.service = service;
	}
}
