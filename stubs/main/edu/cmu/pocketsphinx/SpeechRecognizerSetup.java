// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx.SpeechRecognizerSetup): collects the decoder options and builds the recognizer.
package edu.cmu.pocketsphinx;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechRecognizerSetup {
    final Map<String, Object> options = new LinkedHashMap<String, Object>();

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup setAcousticModel(File model) {
        return setString("-hmm", model.getPath());
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        return setString("-dict", dictionary.getPath());
    }

    public SpeechRecognizerSetup setRawLogDir(File directory) {
        return setString("-rawlogdir", directory.getPath());
    }

    public SpeechRecognizerSetup setKeywordThreshold(float threshold) {
        return setFloat("-kws_threshold", threshold);
    }

    private SpeechRecognizerSetup setString(String key, String value) {
        options.put(key, value);
        return this;
    }

    public SpeechRecognizerSetup setFloat(String key, float value) {
        options.put(key, value);
        return this;
    }

    public SpeechRecognizerSetup setBoolean(String key, boolean value) {
        options.put(key, value);
        return this;
    }

    public SpeechRecognizer getRecognizer() {
        return new SpeechRecognizer(this);
    }
}
