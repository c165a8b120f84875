package com.daldera.jellycar.RBUtils;

// Runnable which returns to the wakeup search if a reset is pending
class WakeupResetTask implements Runnable {
	final SphinxSpeechRecognitionService service;

	/**
	 * Holds the service whose reset flags this task checks and clears.
	 */
	WakeupResetTask(SphinxSpeechRecognitionService service){
		super();
		this.service=service;
	}
	
	@SuppressWarnings("boxing")
	@Override
	public void run() {
		// Clears the flag first, so that a second queued run is a no-op.
		if(service.waitingForCommand){
			service.waitingForCommand=false;
			service.conversationActive=false;
			service.setListening(false);
			service.switchSearch("wakeup");
		}
		
	}

}
