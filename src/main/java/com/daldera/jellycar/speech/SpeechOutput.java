/*
 * Speaks text through a text-to-speech engine set to German in onInit. The static speak method
 * does nothing until an instance has created the engine, for empty text, or while the engine is
 * already speaking. Otherwise the new text flushes anything queued.
 */
package com.daldera.jellycar.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Speaks through one static engine shared by every instance; the first instance creates it.
 */
public class SpeechOutput implements TextToSpeech.OnInitListener {


	private static TextToSpeech tts;

	public SpeechOutput(Context context) {
		if (tts == null)
			tts = new TextToSpeech(context, this);
	}
	
	public static void speak(String data){
		 if (tts != null){ 
			 // The text must not be null, because isEmpty is called on it directly.
			 boolean hasText = !data.isEmpty();
			 if (hasText && !tts.isSpeaking())
				 tts.speak(data, TextToSpeech.QUEUE_FLUSH, null);
		 }
	 }

	@Override
	public void onInit(int status) {
		
    	if (status == TextToSpeech.SUCCESS) {
    		// The language result is only logged. A failure here does not stop later speak calls
    		// from reaching the engine.
    		int result = tts.setLanguage(Locale.GERMAN);
    		
    		if (result == TextToSpeech.LANG_MISSING_DATA
    				|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
    			Log.e("TTS", "This Language is not supported");
    		} else {
    			Log.e("TTS", "TTS Language has been successfully set to "+result);
    		}
    	} else {
    		Log.e("TTS", "Initializing TTS failed");
    	}
	}
}
