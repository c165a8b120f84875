package com.daldera.jellycar.RBUtils;

// Runnable which starts listening for speech again
class RetryTask implements Runnable {
	final SphinxSpeechRecognitionService service;

	RetryTask(SphinxSpeechRecognitionService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.startRecognition();
	}
}
