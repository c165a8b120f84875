// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.VoiceSkin): an installed guidance voice.
package com.here.android.mpa.guidance;

public class VoiceSkin {
    public enum OutputType { AUDIO, TTS }

    private final long id;
    private final String marcCode;
    private final OutputType outputType;

    VoiceSkin(VoicePackage voicePackage) {
        id = voicePackage.getId();
        marcCode = voicePackage.getMarcCode();
        outputType = voicePackage.isTts() ? OutputType.TTS : OutputType.AUDIO;
    }

    public long getId() {
        return id;
    }

    public String getMarcCode() {
        return marcCode;
    }

    public OutputType getOutputType() {
        return outputType;
    }
}
