/*
 * Receives Android speech recognizer callbacks and drives a spoken dialogue by reading and writing
 * flags on the shared SphinxSpeechRecognitionService. Errors count toward a limit of three, after
 * which the conversation ends. Results are routed by the current state in a fixed priority: a
 * number picked from the result dialog, then a yes/no answer, start address, target address, music
 * search, phone call, emergency confirmation and finally the cancel word. Each branch sets flags
 * before calling speak, and TtsProgressListener reads them once that prompt finishes, to decide
 * whether to listen again or return to the wakeup search.
 */
package com.daldera.jellycar.RBUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.widget.ListView;

import com.daldera.jellycar.R;

import java.util.ArrayList;

class SpeechRecognitionListener implements RecognitionListener {

	final SphinxSpeechRecognitionService service;

	SpeechRecognitionListener(SphinxSpeechRecognitionService service) {
		super();
		this.service = service;
	}

	@SuppressWarnings("boxing")
	@Override
	public void onError(int error) {

		// The counter keeps growing across errors until a successful step or the end of a
		// conversation sets it back to 0.
		service.setListening(false);
		service.errorCount += 1;

		// On the third error, e.g. errorCount going from 2 to 3, the conversation is marked done.
		// tooManyErrors then makes the TTS listener return to the wakeup search after the apology
		// is spoken.
		if (service.errorCount >= 3) {
			service.tooManyErrors = true;
			service.conversationDone = true;
			if (service.isGerman) {
				service.speak("Ich habe Sie leider nicht verstanden. Bitte versuchen Sie eine manuelle Eingabe");
			} else if (service.isEnglish) {
				service.speak("Sorry I didn\'t catch you. Please try manual input.");
			}
		} else {
			// Below the limit, only no-match and speech timeout give a retry prompt.
			// conversationDone false makes the TTS listener restart recognition after it. Other
			// error codes speak nothing.
			switch (error) {
			case SpeechRecognizer.ERROR_NO_MATCH:
				// No recognition result
				service.conversationDone = false;
				if (service.isGerman) {
					service.speak("Ich habe Sie leider nicht verstanden, bitte wiederholen Sie die Eingabe");
				} else if (service.isEnglish) {
					service.speak("Sorry I didn\'t catch you. Please repeat your input.");
				}
				break;

			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				// No speech input
				service.conversationDone = false;
				if (service.isGerman) {
					service.speak("Ich habe Sie leider nicht verstanden, bitte wiederholen Sie die Eingabe");
				} else if (service.isEnglish) {
					service.speak("Sorry I didn\'t catch you. Please repeat your input.");
				}
				break;
			default:
				break;
			}
		}
		// Both flags are cleared on every error, so the next onReadyForSpeech can arm a fresh
		// timeout.
		service.resultPending = false;
		service.waitingForSpeech = false;
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		// The guard arms at most one timeout per listening attempt. After 10 seconds
		// StopListeningRunnable stops the recognizer if waitingForSpeech is still set, meaning no
		// end of speech, partial result or error has come in.
		if (!service.waitingForSpeech) {
			service.waitingForSpeech = true;
			new Handler().postDelayed(new StopListeningRunnable(this), 10000);
		}
	}

	@SuppressWarnings("boxing")
	@Override
	public void onResults(Bundle results) {
		service.setListening(false);

		// The hypotheses arrive best first. A missing or empty list is ignored, and listening
		// stays off.
		ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

		if (data == null || data.isEmpty()) {
			return;
		} else {
			// More than one hypothesis left after filtering means the user must choose from a
			// numbered dialog.
			if (service.filterResults(data).size() > 1) {
				// if the recognizer has returned more than 1 result we
				// show the result dialog
				service.resultDialogActive = true;
			}
			// && binds tighter than ||, so this reads as (dialog active and not awaiting yes/no)
			// or fromInput.
			if (service.resultDialogActive && !service.awaitingYesNo || service.fromInput) {
				// Here we listen if we have more than one SpeechResult and if
				// a dialog will be shown and grab the speech inputs
				// Either zero, one, two, three or four
				if (data.get(0).equals("0")
						|| data.get(0).equalsIgnoreCase("null")
						|| data.get(0).equalsIgnoreCase("zero")
						|| data.get(0).equalsIgnoreCase("oh")) {
					service.resultDialogActive = false;
					service.resultAdapter.setSelectedItem("0");
					service.resultListView.setSelection(0);
					if(service.resultDialog.isShowing()){ service.resultDialog.dismiss(); }
					service.switchSearch("wakeup");
				} else if (data.get(0).equals("1")
						|| data.get(0).equalsIgnoreCase("one")) {
					service.resultDialogActive = false;
					service.resultAdapter.setSelectedItem("1");
					service.resultListView.setSelection(1);
				} else if (data.get(0).equals("2")
						|| data.get(0).equalsIgnoreCase("two")) {
					service.resultDialogActive = false;
					service.resultAdapter.setSelectedItem("2");
					service.resultListView.setSelection(2);
				} else if (data.get(0).equals("3")
						|| data.get(0).equalsIgnoreCase("three")) {
					service.resultDialogActive = false;
					service.resultAdapter.setSelectedItem("3");
					service.resultListView.setSelection(3);
				} else if (data.get(0).equals("4")
						|| data.get(0).equalsIgnoreCase("four")) {
					service.resultDialogActive = false;
					service.resultAdapter.setSelectedItem("4");
					service.resultListView.setSelection(4);
				} else {
					// Any other utterance is taken as a new set of hypotheses. The dialog is
					// rebuilt with the filtered results, each labelled by its index, and the
					// method returns. resultDialogActive stays true, so the TTS listener starts
					// recognition again to hear the number.
					service.resultDialogActive = true;
					// First we create the "Speechresult dialog", then we add
					// the data to the listview, then we show the dialog and
					// finally ask the user for the correct input
					service.resultDialog = new Dialog(FragmentNavigator.activity);
					service.resultDialog.setContentView(R.layout.dialog_speech_result);
					service.resultListView = (ListView) service.resultDialog
							.findViewById(R.id.speechResultDialogListView);
					ArrayList<SpeechResultItem> items = new ArrayList<SpeechResultItem>();
					ArrayList<String> resultList = service.filterResults(data);
					for (int i = 0; i < resultList.size(); i++) {
						items.add(new SpeechResultItem(resultList.get(i), String
								.valueOf(i)));
					}
					service.resultAdapter = new SpeechResultAdapter(
							items, service.getApplicationContext());
					service.resultListView.setAdapter(service.resultAdapter);
					service.resultDialog.show();
					service.speak("Bitte wählen Sie eine Nummer");
					return;
				}
				// The picked phrase goes on in place of the spoken number.
				data.set(0, service.resultAdapter.getItemAt(service.resultAdapter.selectedIndex).getTitle());
			}
			// Yes keeps the current location as the start and moves straight to the target prompt.
			// No asks for a start address first. Cancel returns to the wakeup search.
			if (service.awaitingYesNo) {
				// If we have asked a yes/no question we have received a
				// recognition result from the following speak event
				for (String hyp : data) {
					// Hypotheses are tried in rank order until one clears awaitingYesNo, so a
					// lower-ranked yes or no is accepted when the top one is not a keyword.
					if (!service.awaitingYesNo) { break; }
					// We check if the received result seems to be correct
					if (service.isGerman) {
						if (hyp.equalsIgnoreCase("ja")) {
							service.awaitingYesNo = false;
							service.conversationDone = false;
							service.useCurrentLocation = true;
							service.toInput = true;
							service.errorCount = 0;
							service.speak("Bitte geben Sie jetzt den Zielort, Strasse und Hausnummer an.");
						} else if (hyp.equalsIgnoreCase("nein")) {
							service.awaitingYesNo = false;
							service.useCurrentLocation = false;
							service.fromInput = true;
							service.conversationDone = false;
							service.speak("Bitte geben jetzt einen Startort inklusive Strasse und Hausnummer an.");
						} else if (hyp.equalsIgnoreCase("abbrechen")) {
							service.setListening(false);
							service.switchSearch("wakeup");
						}
					} else if (service.isEnglish) {
						if (hyp.equalsIgnoreCase("yes")) {
							service.awaitingYesNo = false;
							service.conversationDone = false;
							service.useCurrentLocation = true;
							service.toInput = true;
							service.errorCount = 0;
							service.speak("Please name the city, street and housenumber of your target location.");
						} else if (hyp.equalsIgnoreCase("no")) {
							service.awaitingYesNo = false;
							service.useCurrentLocation = false;
							service.fromInput = true;
							service.conversationDone = false;
							service.speak("Please name the city, street and housenumber of your start location.");
						} else if (hyp.equalsIgnoreCase("cancel")) {
							service.switchSearch("wakeup");
						}
					}
				}

			} else if (service.fromInput) {
				// If we are in input from we take the start address
				// and ask for the target
				service.awaitingYesNo = false;
				if (data != null && !data.isEmpty()) {
					service.fromInput = false;
					service.toInput = true;
					service.conversationDone = false;
					service.errorCount = 0;

					// addressPart splits the top hypothesis into city, street and house number,
					// using indexes 0, 1 and 2.
					String input = data.get(0);
					service.fromLocation.setCity(SphinxSpeechRecognitionService.addressPart(input, 0));
					service.fromLocation.setStreet(SphinxSpeechRecognitionService.addressPart(input, 1));
					service.fromLocation.setHouseNumber(SphinxSpeechRecognitionService.addressPart(input, 2));

					if (service.isGerman) {
						service.speak("Ziel:");
					} else if (service.isEnglish) {
						service.speak("Address of your target");
					}
				} else {
					service.awaitingYesNo = false;
					service.fromInput = true;
					service.toInput = false;
					service.conversationDone = false;
					service.errorCount = 0;
					if (service.isGerman) {
						service.speak("Ich habe Sie leider nicht verstanden, bitte wiederholen Sie jetzt die Zieladresse noch einmal.");
					} else if (service.isEnglish) {
						service.speak("I\'m sorry. I didn\'t catch you. Please repeat your target location now.");
					}
				}
			} else if (service.toInput) {
				// If we are in input to we take the target address
				// and ask the navigation service for the route
				service.toInput = false;
				service.errorCount = 0;
				// conversationDone true makes the TTS listener end the conversation after this
				// prompt instead of listening again.
				service.conversationDone = true;
				if (service.isGerman) {
					service.speak("Route wird berechnet");
				} else if (service.isEnglish) {
					service.speak("Route is calculated now.");
				}
				service.toLocation.setCity(SphinxSpeechRecognitionService.addressPart(data.get(0), 0));
				service.toLocation.setStreet(SphinxSpeechRecognitionService.addressPart(data.get(0), 1));
				service.toLocation.setHouseNumber(SphinxSpeechRecognitionService.addressPart(data.get(0), 2));
				// The route is requested only after both the start and the target location have
				// been filled in.
				new VoiceRouteRequest(service).execute();

			} else if (service.musicSearchActive) {
				// If we are in music search event we take the results to search
				// our device
				service.conversationDone = true;
				service.errorCount = 0;
				// The top hypothesis becomes the search term for the music service. setPackage
				// keeps the intent inside this app.
				Intent musicSearchIntent = new Intent(
						"com.example.android.musicplayer.action.ACTION_SEARCH_TRACKS");
				musicSearchIntent.putExtra("SEARCH_REC_RESULT", data.get(0));
				service.startService(musicSearchIntent.setPackage(service.getPackageName()));
			} else if (service.numberRequested) {
				// The spoken name or number is called through the phone service
				service.numberRequested = false;
				Intent callIntent = new Intent("com.rbgui.android.rbbluetooth.action.DO_CALL");
				// Spaces are removed, so a spoken "5 5 1" is dialled as "551".
				callIntent.putExtra("PHONE_NUMBER", data.get(0).replace(" ", ""));
				service.startService(callIntent.setPackage(service.getPackageName()));
			} else if (service.emergencyRequested) {
				// "OK" confirms the emergency call that the emergency screen places
				service.emergencyRequested = false;
				// The click happens only when the screen holding the emergency call button is
				// currently shown.
				if (data.get(0).equalsIgnoreCase("ok") && FragmentNavigator.activity != null
						&& FragmentNavigator.activity.findViewById(R.id.startEmergencyCall) != null) {
					FragmentNavigator.activity.findViewById(R.id.startEmergencyCall).performClick();
				}
			} else {
				// With no dialogue step in progress, only the cancel word has any effect.
				if (data.get(0).equalsIgnoreCase("abbrechen")) {
					service.switchSearch("wakeup");
				}
			}
		}
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

	@SuppressWarnings("boxing")
	@Override
	public void onPartialResults(Bundle partialResults) {
		// A partial result means speech was heard, so the pending timeout must no longer stop
		// listening.
		service.waitingForSpeech = false;
		service.resultPending = false;
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
		// Clearing waitingForSpeech disarms StopListeningRunnable, which checks this flag when it
		// fires.
		service.waitingForSpeech = false;
		service.resultPending = false;
	}
}
