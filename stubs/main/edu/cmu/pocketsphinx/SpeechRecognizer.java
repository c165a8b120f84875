// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx.SpeechRecognizer): spots the keyphrases of a keyword file in text fed to it (no audio).
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {
    /** The recognizer that started listening last: the one the microphone feeds. */
    private static SpeechRecognizer current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RecognitionListener> listeners = new ArrayList<RecognitionListener>();
    private final Map<String, List<String>> keywordSearches = new HashMap<String, List<String>>();
    final SpeechRecognizerSetup setup;
    private String searchName;
    private String heard;

    SpeechRecognizer(SpeechRecognizerSetup setup) {
        this.setup = setup;
    }

    public void addListener(RecognitionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Reads the keyphrases, one a line; a trailing "/threshold/" is dropped. */
    public void addKeywordSearch(String name, File file) {
        List<String> phrases = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String phrase = line.replaceAll("/[^/]*/\\s*$", "").trim().toLowerCase(Locale.ROOT);
                if (!phrase.isEmpty()) phrases.add(phrase);
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot read keyword file " + file, e);
        }
        keywordSearches.put(name, phrases);
    }

    /** Starts the named search; false when one runs already or the name is unknown. */
    public synchronized boolean startListening(String name) {
        if (searchName != null || !keywordSearches.containsKey(name)) return false;
        searchName = name;
        heard = null;
        current = this;
        return true;
    }

    /** Ends the search; the listeners get what was heard (null for nothing) as the final result. */
    public synchronized boolean stop() {
        if (searchName == null) return false;
        final Hypothesis result = heard == null ? null : new Hypothesis(heard);
        searchName = null;
        heard = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RecognitionListener l : listenersCopy()) l.onResult(result);
            }
        });
        return true;
    }

    /** Ends the search without a result. */
    public synchronized boolean cancel() {
        if (searchName == null) return false;
        searchName = null;
        heard = null;
        return true;
    }

    /** Releases the microphone: this recognizer hears no more. */
    public synchronized void shutdown() {
        cancel();
        if (current == this) current = null;
    }

    /**
     * The stand-in's microphone: hands spoken text to the listening recognizer, which reports each
     * keyphrase of its keyword search found in it, in spoken order, as a partial result (on the
     * main looper). False when no recognizer listens.
     */
    public static boolean feed(final String text) {
        final SpeechRecognizer recognizer = current;
        if (recognizer == null || recognizer.searchName == null) return false;
        recognizer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recognizer.hear(text);
            }
        });
        return true;
    }

    private void hear(String text) {
        if (searchName == null) return;
        for (RecognitionListener l : listenersCopy()) l.onBeginningOfSpeech();
        String spoken = text.toLowerCase(Locale.ROOT);
        int from = 0;
        while (searchName != null) {
            String found = null;
            int at = Integer.MAX_VALUE;
            for (String phrase : keywordSearches.get(searchName)) {
                Matcher m = Pattern.compile("\\b" + Pattern.quote(phrase) + "\\b").matcher(spoken);
                if (m.find(from) && (m.start() < at || m.start() == at && phrase.length() > found.length())) {
                    found = phrase;
                    at = m.start();
                }
            }
            if (found == null) break;
            from = at + found.length();
            synchronized (this) {
                heard = found;
            }
            for (RecognitionListener l : listenersCopy()) l.onPartialResult(new Hypothesis(found));
        }
        if (searchName != null) {
            for (RecognitionListener l : listenersCopy()) l.onEndOfSpeech();
        }
    }

    private Collection<RecognitionListener> listenersCopy() {
        synchronized (listeners) {
            return new ArrayList<RecognitionListener>(listeners);
        }
    }
}
