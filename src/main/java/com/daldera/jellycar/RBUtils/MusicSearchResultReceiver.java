package com.daldera.jellycar.RBUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Takes the music service's answer to a spoken music search and announces it; the results are
// shown when the announcement has been spoken
class MusicSearchResultReceiver extends BroadcastReceiver {
	final SphinxSpeechRecognitionService service;

	MusicSearchResultReceiver(SphinxSpeechRecognitionService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Command 2 carries a track list; only a search asked for by voice is waiting for one.
		if (service.musicSearchActive && service.conversationDone && intent.getIntExtra("COMMAND", 0) == 2) {
			service.musicSearchResults = intent.getParcelableArrayListExtra("MEDIA_LIST");
			service.showMusicResults = true;
			if (service.isGerman) {
				service.speak("Zeige Suchergebnisse");
			} else {
				service.speak("Showing search results.");
			}
		}
	}
}
