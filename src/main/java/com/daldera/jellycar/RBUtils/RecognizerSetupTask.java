/*
 * Copies the speech model assets to local storage and sets up the service's recognizer off the UI
 * thread. Once setup succeeds, it switches to the "wakeup" search.
 */
package com.daldera.jellycar.RBUtils;

import android.os.AsyncTask;

import edu.cmu.pocketsphinx.Assets;

import java.io.File;
import java.io.IOException;

class RecognizerSetupTask extends AsyncTask<Void, Void, Exception> {
	final SphinxSpeechRecognitionService service;

	RecognizerSetupTask(SphinxSpeechRecognitionService service) {
		super();
		this.service=service;
	}
	
	@Override
	protected Exception doInBackground(Void... params) {
		try {
			Assets assets = new Assets(service.getApplicationContext());
			File assetDir = assets.syncAssets();
			service.setupRecognizer(assetDir);
		} catch (IOException e) {
			// The exception is handed to onPostExecute instead of being thrown. On failure the
			// active search stays unchanged.
			return e;
		}
		return null;
	}

	@SuppressWarnings("boxing")
	@Override
	protected void onPostExecute(Exception result) {
		if (result == null) {
			service.switchSearch("wakeup"); 
		}
	}
	
}
