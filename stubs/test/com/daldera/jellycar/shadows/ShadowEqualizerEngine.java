// Stand-in for a device's equalizer engine (the parameters Robolectric's equalizer shadow leaves unset).
package com.daldera.jellycar.shadows;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/** What Robolectric's equalizer shadow leaves unset: level range, flat band levels, band frequencies, presets. */
@Implements(Equalizer.class)
public class ShadowEqualizerEngine extends ShadowEqualizer {

    /** The engine's presets, by index. */
    public static final String[] PRESETS = {"Normal", "Rock"};
    /** The band level range runs from -maxLevel to maxLevel millibels. */
    public static short maxLevel = 1500;
    /** Five bands about two octaves apart from 60 Hz; each reaches from 2/3 to 3/2 of its centre. */
    private static final int[] CENTER_HZ = {60, 230, 910, 3600, 14000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
        int index = k.capacity() >= 8 ? k.getInt(4) : 0;
        switch (k.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return value(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -maxLevel), AudioEffect.shortToByteArray(maxLevel)));
            case Equalizer.PARAM_BAND_LEVEL:
                return value(AudioEffect.shortToByteArray((short) 0));
            case Equalizer.PARAM_CENTER_FREQ:
                return value(AudioEffect.intToByteArray(CENTER_HZ[index] * 1000));
            case Equalizer.PARAM_BAND_FREQ_RANGE:
                return value(AudioEffect.concatArrays(AudioEffect.intToByteArray(CENTER_HZ[index] * 1000 * 2 / 3),
                        AudioEffect.intToByteArray(CENTER_HZ[index] * 1000 * 3 / 2)));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return value(AudioEffect.shortToByteArray((short) PRESETS.length));
            case Equalizer.PARAM_GET_PRESET_NAME:
                return value((PRESETS[index] + "\0").getBytes(StandardCharsets.ISO_8859_1));
            default:
                return super.getDefaultParameter(key);
        }
    }

    private static Optional<ByteBuffer> value(byte[] bytes) {
        return Optional.of(ByteBuffer.wrap(bytes).asReadOnlyBuffer());
    }
}
