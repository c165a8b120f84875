/*
 * Runs voice control as a sticky Android service built on two recognizers: a pocketsphinx
 * recognizer that listens for keywords from a generated command file, and Android's
 * SpeechRecognizer for free-form phrases. onCreate wires the Android recognizer, starts the
 * pocketsphinx setup task, creates text-to-speech and registers a local receiver for music search
 * results. Each pocketsphinx result goes through onResult and dispatchRecognition to
 * handleCommand. That method is a small state machine: the word "open" arms waitingForCommand, and
 * the next keyword plays music, shows news or weather, or asks for a number, an emergency call, a
 * search or navigation, with a spoken reply in German or English. The boolean fields hold
 * conversation state shared with helper tasks and listeners.
 */
package com.daldera.jellycar.RBUtils;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherFragment;
import com.daldera.jellycar.bottombar.WeatherBottomBarFragment;
import com.daldera.jellycar.emergency.EmergencyCallFragment;
import com.here.android.mpa.search.Address;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

public class SphinxSpeechRecognitionService extends Service
        implements edu.cmu.pocketsphinx.RecognitionListener, TextToSpeech.OnInitListener {
    /**
     * Built by createRecognizer and null until then, which onDestroy allows for.
     */
    private edu.cmu.pocketsphinx.SpeechRecognizer recognizer;
    /**
     * Set from the default locale in setupRecognizer. For any other language both stay false and
     * spoken replies use English.
     */
    boolean isEnglish;
    boolean isGerman;
    /**
     * True from the word "open" until the next command word is handled.
     */
    boolean waitingForCommand;
    boolean resultPending;
    boolean playRequested;
    boolean awaitingYesNo = false;
    boolean stopRequested;
    boolean numberRequested;
    boolean musicSearchActive;
    boolean listening = false;
    boolean searchActive = false;
    boolean useCurrentLocation = false;
    boolean paused = false;
    boolean startAddressSet = false;
    boolean destinationSet = false;
    private boolean forecastRequested;
    boolean navigationActive;
    int errorCount = 0;
    ArrayList<AudioItem> musicSearchResults = null;
    private boolean callConfirmed = false;
    private boolean musicPlaying = false;
    private boolean musicPaused = false;
    private Handler handler = new Handler();
    private boolean ttsReady = false;
    private boolean emergencyConfirmed = false;
    boolean emergencyRequested;
    SpeechRecognizer speechRecognizer;
    ListView resultListView;
    Address fromLocation;
    Address toLocation;
    boolean openRssNews;
    /**
     * Posted by scheduleRetry after 1 s, and by startRecognition when that is called off the main
     * thread. handler belongs to the thread that creates the service.
     */
    private Runnable retryRunnable = new RetryTask(this);
    /**
     * Static, so every instance of the service shares it and each onCreate replaces it.
     */
    private static TextToSpeech textToSpeech;
    Dialog resultDialog;
    SpeechResultAdapter resultAdapter;
    boolean conversationDone;
    boolean conversationActive;
    boolean resultDialogActive;
    boolean fromInput;
    boolean toInput;
    boolean waitingForSpeech;
    boolean tooManyErrors;
    boolean showMusicResults;
    private BroadcastReceiver musicSearchReceiver = new MusicSearchResultReceiver(this);

    /**
     * Lowercases each hypothesis and strips periods and commas, then keeps the first copy of each
     * normalized string in input order. Example: ["Call Mom.", "call mom", "Call, Tom"] gives
     * ["call mom", "call tom"].
     */
    ArrayList<String> filterResults(ArrayList<String> inputIn) {

        ArrayList<String> output = new ArrayList<>();

        // add each item in inputIn to a HashSet. (A HashSet is a
        // type of collection that doesn't allow duplicates)
        HashSet<String> h = new HashSet<String>();
        for (String aInputIn : inputIn) {
            String normalizedString = aInputIn.toLowerCase()
                    .replaceAll("\\.", "").replaceAll("\\,", "");
            if (!h.contains(normalizedString)) {
                output.add(normalizedString);
                h.add(normalizedString);
            }
        }

        return output;
    }

    /**
     * Picks model files by the default-locale language, builds the recognizer and registers this
     * service as its listener. When VoiceCommandFile writes a file, it becomes the "wakeup"
     * keyword search that switchSearch starts.
     */
    void setupRecognizer(File assetsDir) {
        String currLanguage = Locale.getDefault().getLanguage();

        File modelsDir = new File(assetsDir, "models");

        // GERMANY has the same language code as GERMAN, and UK the same as ENGLISH, so each test
        // checks a single language code.
        if (currLanguage.equalsIgnoreCase(Locale.GERMAN.getLanguage())
                || currLanguage.equalsIgnoreCase(Locale.GERMANY.getLanguage())) {

            isGerman = true;
            isEnglish = false;
            createRecognizer(assetsDir, "en-us-ptm", "cmudict-en-us.dict",
                    null);

        } else if (currLanguage.equalsIgnoreCase(Locale.ENGLISH.getLanguage())
                || currLanguage.equalsIgnoreCase(Locale.UK.getLanguage())) {

            isEnglish = true;
            isGerman = false;
            createRecognizer(assetsDir, "en-us-semi", "7922.dic", "7922.lm");
        } else {

            // Any other language loads the same files as English and leaves both language flags
            // unchanged.
            createRecognizer(assetsDir, "en-us-semi", "7922.dic", "7922.lm");
        }

        recognizer.addListener(SphinxSpeechRecognitionService.this);

        String language = Locale.getDefault().getLanguage();
        File file = new VoiceCommandFile().writeCommandFile(language, getResources());

        // The keyword search is added only when the written file exists as a regular file; a null
        // return skips it.
        if (file != null && file.exists() && file.isFile()) {
            recognizer.addKeywordSearch("wakeup", file);
        }
    }

    /**
     * Loads the acoustic model from models/hmm and the dictionary from models/dict under
     * assetsDir, and writes raw audio logs into assetsDir itself. A keyword threshold as low as
     * 1e-10 makes keyword matches easy to trigger.
     */
    private void createRecognizer(File assetsDir, String acousticModelName,
                                  String dictionaryName, String languageModelName) {
        File modelsDir = new File(assetsDir, "models");

        final File acousticModel = new File(modelsDir, "hmm/" + acousticModelName);
        final File modelDictionary = new File(modelsDir, "dict/" + dictionaryName);

        recognizer = edu.cmu.pocketsphinx.SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(acousticModel).setDictionary(modelDictionary)
                .setRawLogDir(assetsDir).setKeywordThreshold(1e-10f)
                .setFloat("-fillprob", 0.1f)
                .setBoolean("-allphone_ci", true).getRecognizer();
    }

    /**
     * Stopping first ends the running search, so every call restarts listening from scratch with
     * the named search.
     */
    void switchSearch(String searchName) {
        recognizer.stop();

        recognizer.startListening(searchName);

    }

    /**
     * Tells local listeners whether voice control is active through the SPEECH_REC_ISENABLED
     * extra.
     */
    private void broadcastStatus(boolean active) {
        final Intent intent = new Intent(
                "rb.gui.opencar.RBUtils.SphinxSpeechRecognitionService.SPEECH_REC_STATUS_NOTIFICATION");
        intent.putExtra("SPEECH_REC_ISENABLED", active);

        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Each branch passes the text unchanged to handleCommand.
     */
    private void dispatchRecognition(String result) {
        if (isGerman) {
            handleCommand(result);
        } else if (isEnglish) {
            handleCommand(result);
        } else {
            handleCommand(result);
        }
    }

    /**
     * setPackage limits the play/pause intent to a service inside this app.
     */
    private void toggleMusic() {
        Intent backIntent = new Intent(
                "com.example.android.musicplayer.action.ACTION_PLAY_PAUSE");
        startService(backIntent.setPackage(getPackageName()));
    }

    private void handleCommand(String hypothesis) {

        // The wake word counts only when no command is pending, so saying "open" twice in a row
        // sends the second one to the switch as an unknown word, which resets the state.
        if (hypothesis.toLowerCase().equalsIgnoreCase("open")
                && !waitingForCommand) {
            waitingForCommand = true;
            broadcastStatus(true);
            // WakeupResetTask runs 6000 ms later on the handler, and the keyword search restarts
            // so the next word can be caught.
            handler.postDelayed(new WakeupResetTask(this), 6000);
            switchSearch("wakeup");
        } else if (waitingForCommand) {
            // Hypotheses are matched in lower case against fixed keywords. Every case except yes
            // and no clears waitingForCommand, and most set a flag that later steps read.
            switch (hypothesis.toLowerCase()) {
                case "play":
                    playRequested = true;
                    waitingForCommand = false;
                    conversationDone = true;
                    toggleMusic();

                    if (isGerman) {
                        speak("Spiele Musik");
                    } else {
                        speak("Play music");
                    }
                    break;

                case "news":
                    openRssNews = true;
                    waitingForCommand = false;
                    resultPending = false;

                    if (isGerman) {
                        speak("Zeige Nachrichten");
                    } else {
                        speak("Loading news.");
                    }

                    break;

                case "forecast":
                    forecastRequested = true;
                    waitingForCommand = false;
                    conversationDone = true;
                    // The weather screen replaces the center fragment at once, while the bottom
                    // bar is replaced deferred.
                    FragmentNavigator.replaceFragment(FragmentNavigator.activity, null, WeatherFragment.class, R.id.center_fragment, null, null, "WEATHER_FRAGMENT");
                    FragmentNavigator.replaceFragmentDeferred(null, WeatherBottomBarFragment.class, R.id.bottom_fragment, null, null);

                    if (isGerman) {
                        speak("Zeige Wettervorhersage");
                    } else {
                        speak("Show forecast.");
                    }
                    break;

                // This case also sends the play/pause intent, speaks nothing and, alone in the
                // switch, restarts the wakeup search.
                case "stop":
                    broadcastStatus(false);
                    toggleMusic();
                    waitingForCommand = false;
                    switchSearch("wakeup");

                    break;
                case "number":
                    numberRequested = true;
                    waitingForCommand = false;

                    if (isGerman) {
                        speak("Bitte nennen Sie einen Namen oder eine Telefonnummer");
                    } else {
                        speak("Please name a name or telephone number.");
                    }
                    break;

                case "emergency":
                    emergencyRequested = true;
                    waitingForCommand = false;
                    FragmentNavigator.replaceFragmentDeferred(null, EmergencyCallFragment.class, R.id.center_fragment, null, null);

                    if (isGerman) {
                        speak("Bitte sagen sie OK um jetzt einen Notruf abzusetzen");
                    } else {
                        speak("Please say OK to do an emergency call.");
                    }
                    break;

                case "search":
                    musicSearchActive = true;
                    waitingForCommand = false;

                    if (isGerman) {
                        speak("Suche:");
                    } else {
                        speak("What would you like to search?");
                    }
                    break;
                case "navigation":
                    // Asks whether to start from the current location and sets awaitingYesNo for
                    // that answer.
                    awaitingYesNo = true;
                    waitingForCommand = false;
                    resultPending = false;

                    if (isGerman) {
                        speak("Wollen Sie von Ihrer aktuellen Position aus starten?");
                    } else {
                        speak("Would you like to start from your current location?");
                    }

                    break;

                // A yes or no leaves waitingForCommand set, so the next word is still taken as a
                // command.
                case "yes":

                    break;

                case "no":

                    break;

                default:
                    // Any other word ends the wait for a command and reports voice control as
                    // inactive.
                    broadcastStatus(false);
                    waitingForCommand = false;
                    resultPending = false;
                    break;
            }
        } else {
            // Outside a wait for a command, any word other than "open" only reports voice control
            // as inactive.
            broadcastStatus(false);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    private void startRecognizerSetup() {
        new RecognizerSetupTask(this).execute();
    }

    /**
     * Drops the text when something is already being spoken. Otherwise it flushes the queue and
     * speaks with a random utterance id, which the utterance progress callbacks receive.
     */
    final void speak(final String textToSpeak) {
        if (!textToSpeech.isSpeaking()) {
            HashMap<String, String> myHashAlarm = new HashMap<>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    String.valueOf(new Random().nextInt()));

            textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        }
    }

    /**
     * Posts retryRunnable after 1000 ms only while the service is not paused or stopped and
     * FragmentNavigator.activity is set.
     */
    final void scheduleRetry() {
        if (!paused && FragmentNavigator.activity != null && !stopRequested)
            handler.postDelayed(retryRunnable, 1000L);
    }

    @Override
    public void onPartialResult(edu.cmu.pocketsphinx.Hypothesis hypothesis) {
        // Any partial hypothesis restarts the wakeup search. Stopping makes pocketsphinx deliver
        // the final hypothesis to onResult, where commands are handled.
        switchSearch("wakeup");
    }

    /**
     * Creates Android's recognizer only once but attaches a new SpeechRecognitionListener on every
     * call.
     */
    private void initSpeechRecognizer() {
        if (speechRecognizer == null)
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        SpeechRecognitionListener listener = new SpeechRecognitionListener(
                this);
        speechRecognizer.setRecognitionListener(listener);
    }

    @Override
    public void onResult(edu.cmu.pocketsphinx.Hypothesis hypothesis) {
        // Null or empty hypotheses are ignored. Others set resultPending and are trimmed before
        // dispatch.
        if (hypothesis != null) {
            String result = hypothesis.getHypstr();
            if (!result.isEmpty()) {
                resultPending = true;
                dispatchRecognition(result.trim());
            }
        }
    }

    @Override
    public void onEndOfSpeech() {
        // Clears the resultPending flag that onResult sets.
        resultPending = false;
    }

    @Override
    public void onError(Exception e) {
        Log.e("SphinxSpeechRecognition", "Recognizer error", e);
    }

    @Override
    public void onTimeout() {
    }

    /**
     * Stores the flag and sends it out in the status broadcast.
     */
    void setListening(boolean listening) {
        this.listening = listening;
        broadcastStatus(listening);
    }

    // Asks Android's recognizer for up to five hypotheses, one for each number the result dialog
    // offers. The recognizer takes calls on the main thread only.
    void startRecognition() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, retryRunnable is posted to the main-thread handler instead of
            // starting here.
            handler.post(retryRunnable);
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        speechRecognizer.startListening(intent);
    }

    // Part of a spoken "city street housenumber": 0 the first word, 2 a last word that starts with
    // a digit, 1 the words between.
    static String addressPart(String spoken, int part) {
        String[] words = spoken.trim().split("\\s+");
        // Example: "a b c 5" has four words ending in a digit, so end is 3. Part 0 is "a", part 1
        // is "b c" and part 2 is "5". For "a b", end stays 2 and part 2 is "".
        int end = words.length > 1 && Character.isDigit(words[words.length - 1].charAt(0)) ? words.length - 1 : words.length;
        if (part == 0) return words[0];
        if (part == 2) return end < words.length ? words[end] : "";
        // A one-word input gives an empty middle part, because the range from 1 to 1 is empty.
        return android.text.TextUtils.join(" ", java.util.Arrays.copyOfRange(words, 1, Math.max(end, 1)));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The Android recognizer is wired before the pocketsphinx setup task starts, and both
        // addresses start empty.
        initSpeechRecognizer();
        startRecognizerSetup();
        fromLocation = new Address();
        toLocation = new Address();

        // Engine start finishes later in onInit, which sets ttsReady.
        textToSpeech = new TextToSpeech(this.getApplicationContext(), this);
        // Music search results arrive as a local broadcast on this action and go to
        // MusicSearchResultReceiver until onDestroy unregisters it.
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(musicSearchReceiver,
                new IntentFilter("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED"));
    }

    @Override
    public void onDestroy() {
        // Pending retry and reset tasks are removed first so none of them runs after teardown.
        // Then both recognizers and the speech engine are released.
        handler.removeCallbacksAndMessages(null);
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.shutdown();
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(musicSearchReceiver);
    }

    @Override
    public void onInit(int status) {
        // ttsReady becomes true only when the engine started and accepts the default locale's
        // language, and only then is the progress listener attached.
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.getDefault());

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language missing or not supported");
                ttsReady = false;
            } else {
                textToSpeech
                        .setOnUtteranceProgressListener(new TtsProgressListener(
                                this));
                ttsReady = true;
            }

        } else {
            ttsReady = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After START_STICKY the system may recreate the service and call this with a null intent,
        // which this check allows for.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            if (action != null)
                switch (action) {
                    case "rb.gui.opencar.RBUtils.SphinxSpeechRecognitionService.ACTION_START_LISTENING":

                        break;
                }
        }

        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }
}
