/*
 * Decides what happens after each spoken prompt finishes, using flags that
 * SpeechRecognitionListener sets. If the conversation continues or a result dialog awaits a
 * number, it restarts recognition. Otherwise it resets the conversation state and returns to the
 * wakeup search, first opening music results or the RSS screen when those are requested.
 */
package com.daldera.jellycar.RBUtils;

import android.os.Bundle;
import android.speech.tts.UtteranceProgressListener;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.ui.MusicPlayerFragment;

// UtteranceProgressListener which will be called, when text to speech output has finished
class TtsProgressListener extends UtteranceProgressListener {
	final SphinxSpeechRecognitionService service;
	
	TtsProgressListener(SphinxSpeechRecognitionService service) {
		super();
		this.service=service;
	}

	@Override
	public void onStart(String arg0) {
	}

	@Override
	public void onError(String arg0) {
	}

	@Override
	public void onDone(String arg0) {
		// A pending news request takes precedence, so it is never answered by listening again.
		if ((!service.conversationDone || service.resultDialogActive) && !service.openRssNews) {
			service.setListening(true);
			service.startRecognition();
		} else {
			// Branch order matters: the error limit is checked before music results and news.
			if (service.tooManyErrors) {
				// Too many failed attempts, return to the wakeup search
				service.tooManyErrors = false;
				service.conversationDone = false;
				service.errorCount = 0;
				service.switchSearch("wakeup");
			} else if (service.showMusicResults){
				// Show the music search results
				service.conversationDone = false;
				service.errorCount = 0;
				service.musicSearchActive = false;
				service.showMusicResults = false;
				service.switchSearch("wakeup");
				Bundle args =new Bundle();
				args.putParcelableArrayList("SPEECH_REC_SEARCH_RESULT", service.musicSearchResults);
				FragmentNavigator.replaceFragmentDeferred(null,MusicPlayerFragment.class,R.id.center_fragment, args, null);
			} else if (service.openRssNews) {
				// Jump to RSS Screen
				service.openRssNews = false;
				service.conversationActive = false;
				service.setListening(false);
				service.switchSearch("wakeup");
				if (FragmentNavigator.activity != null) {
					// The fragment change is moved onto the UI thread, because progress callbacks
					// come from the speech synthesis thread.
					FragmentNavigator.activity.runOnUiThread(new ShowFirstRssRunnable(this));
				}

			} else {
				service.conversationDone = false;
				service.errorCount = 0;
				service.conversationActive = false;
				service.setListening(false);
				service.switchSearch("wakeup");
			}
		}

	}
}
