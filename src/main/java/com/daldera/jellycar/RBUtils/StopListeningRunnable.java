/*
 * A timeout posted 10 seconds after the recognizer is ready. It stops listening if
 * waitingForSpeech is still set.
 */
package com.daldera.jellycar.RBUtils;

class StopListeningRunnable implements Runnable {

	final SpeechRecognitionListener listener;
	
	StopListeningRunnable(SpeechRecognitionListener listener){
		super();
		this.listener=listener;
	}

	@SuppressWarnings("boxing")
	@Override
	public void run() {
		if (listener.service.waitingForSpeech) {
			listener.service.speechRecognizer.stopListening();
		}
	}
}
