package com.daldera.jellycar.RBUtils;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ListView;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;
import com.here.android.mpa.search.Address;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

public class SphinxSpeechRecognitionService extends Service
        implements edu.cmu.pocketsphinx.e_2, TextToSpeech.OnInitListener {
    private edu.cmu.pocketsphinx.f recognizer;
    boolean isEnglish;
    boolean isGerman;
    boolean waitingForCommand;
    boolean resultPending;
    boolean playRequested;
    boolean navigationRequested = false;
    boolean stopRequested;
    private boolean numberRequested;
    private boolean searchRequested;
    boolean listening = false;
    boolean searchActive = false;
    boolean useCurrentLocation = false;
    boolean paused = false;
    boolean startAddressSet = false;
    boolean destinationSet = false;
    private boolean forecastRequested;
    boolean navigationActive;
    int retryCount = 0;
    ArrayList<AudioItem> audioItems = null;
    private boolean callConfirmed = false;
    private boolean musicPlaying = false;
    private boolean musicPaused = false;
    private Handler handler = new Handler();
    private boolean ttsReady = false;
    private boolean emergencyConfirmed = false;
    private boolean emergencyRequested;
    SpeechRecognizer speechRecognizer;
    ListView listView;
    Address address1;
    Address address2;
    boolean newsRequested;
    private Runnable retryRunnable = new RetryTask(this);
    private static TextToSpeech textToSpeech;
    Dialog dialog;
    SpeechResultAdapter adapter;

    private ArrayList<String> normalizeResults(ArrayList<String> inputIn) {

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

    private void setupLanguageModels(File assetsDir) {
        String currLanguage = Locale.getDefault().getLanguage();

        File modelsDir = new File(assetsDir, "models");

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

            createRecognizer(assetsDir, "en-us-semi", "7922.dic", "7922.lm");
        }

        recognizer.a(SphinxSpeechRecognitionService.this);

        String language = Locale.getDefault().getLanguage();
        File file = new VoiceCommandFile().writeCommandFile(language, getResources());

        if (file != null && file.exists() && file.isFile()) {
            recognizer.a("wakeup", file);
        }
    }

    private void createRecognizer(File assetsDir, String acousticModelName,
                                  String dictionaryName, String languageModelName) {
        File modelsDir = new File(assetsDir, "models");

        final File acousticModel = new File(modelsDir, "hmm/" + acousticModelName);
        final File modelDictionary = new File(modelsDir, "dict/" + dictionaryName);

        recognizer = edu.cmu.pocketsphinx.l.a()
                .a(acousticModel).b(modelDictionary)
                .c(assetsDir).a(1e-10f)
                .a("-fillprob", 0.1f)
                .a("-allphone_ci", true).b();
    }

    private void switchSearch(String searchName) {
        recognizer.a();

        recognizer.a(searchName);

    }

    private void broadcastStatus(boolean active) {
        final Intent intent = new Intent(
                "rb.gui.opencar.RBUtils.SphinxSpeechRecognitionService.SPEECH_REC_STATUS_NOTIFICATION");
        intent.putExtra("SPEECH_REC_ISENABLED", active);

        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void dispatchRecognition(String result) {
        if (isGerman) {
            handleCommand(result);
        } else if (isEnglish) {
            handleCommand(result);
        } else {
            handleCommand(result);
        }
    }

    private void toggleMusic() {
        Intent backIntent = new Intent(
                "com.example.android.musicplayer.action.ACTION_PLAY_PAUSE");
        startService(backIntent);
    }

    private void handleCommand(String hypothesis) {

        if (hypothesis.toLowerCase().equalsIgnoreCase("open")
                && !waitingForCommand) {
            waitingForCommand = true;
            broadcastStatus(true);
            new Handler().postDelayed(new WakeupResetTask(this), 6000);
            switchSearch("wakeup");
        } else if (waitingForCommand) {
            switch (hypothesis.toLowerCase()) {
                case "play":
                    playRequested = true;
                    waitingForCommand = false;

                    if (isGerman) {
                        speak("Spiele Musik");
                    } else {
                        speak("Play music");
                    }
                    break;

                case "news":
                    newsRequested = true;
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

                    if (isGerman) {
                        speak("Zeige Wettervorhersage");
                    } else {
                        speak("Show forecast.");
                    }
                    break;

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

                    if (isGerman) {
                        speak("Bitte sagen sie OK um jetzt einen Notruf abzusetzen");
                    } else {
                        speak("Please say OK to do an emergency call.");
                    }
                    break;

                case "search":
                    searchRequested = true;
                    waitingForCommand = false;

                    if (isGerman) {
                        speak("Suche:");
                    } else {
                        speak("What would you like to search?");
                    }
                    break;
                case "navigation":
                    navigationRequested = true;
                    waitingForCommand = false;
                    resultPending = false;

                    if (isGerman) {
                        speak("Wollen Sie von Ihrer aktuellen Position aus starten?");
                    } else {
                        speak("Would you like to start from your current location?");
                    }

                    break;

                case "yes":

                    break;

                case "no":

                    break;

                default:
                    broadcastStatus(false);
                    waitingForCommand = false;
                    resultPending = false;
                    break;
            }
        } else {
            broadcastStatus(false);
        }
    }

    @Override
    public void a() {
    }

    private void startRecognizerSetup() {
        new RecognizerSetupTask(this).execute();
    }

    final void speak(final String textToSpeak) {
        if (!textToSpeech.isSpeaking()) {
            HashMap<String, String> myHashAlarm = new HashMap<>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    String.valueOf(new Random().nextInt()));

            textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        }
    }

    final void scheduleRetry() {
        if (!paused && FragmentNavigator.activity != null && !stopRequested)
            handler.postDelayed(retryRunnable, 1000L);
    }

    @Override
    public void a(edu.cmu.pocketsphinx.d_2 hypothesis) {
        switchSearch("wakeup");
    }

    private void initSpeechRecognizer() {
        if (speechRecognizer == null)
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        SpeechRecognitionListener listener = new SpeechRecognitionListener(
                this);
        speechRecognizer.setRecognitionListener(listener);
    }

    @Override
    public void b(edu.cmu.pocketsphinx.d_2 hypothesis) {
        if (hypothesis != null) {
            String result = hypothesis.b();
            if (!result.isEmpty()) {
                resultPending = true;
                dispatchRecognition(result.trim());
            }
        }
    }

    @Override
    public void b() {
        resultPending = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initSpeechRecognizer();
        startRecognizerSetup();
        address1 = new Address();
        address2 = new Address();

        textToSpeech = new TextToSpeech(this.getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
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
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            if (action != null)
                switch (action) {
                    case "rb.gui.opencar.RBUtils.SphinxSpeechRecognitionService.ACTION_START_LISTENING":

                        break;
                }
        }

        return START_STICKY;
    }
}
