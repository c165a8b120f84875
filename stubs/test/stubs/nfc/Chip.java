// Stand-in for an NFC tag chip in the field: answers raw commands from its card image, or leaves the field.
package stubs.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.os.Bundle;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class Chip {
    private static final Map<String, Chip> IN_FIELD = new HashMap<>();

    final byte[] uid;
    /** Commands the chip still answers before it leaves the field; -1 keeps it there. */
    public int commandsBeforeLoss = -1;

    Chip(byte[] uid) {
        this.uid = uid;
    }

    static Chip of(Tag tag) {
        return IN_FIELD.get(Arrays.toString(tag.getId()));
    }

    /** One exchange over the air; a chip that does not answer (or NAKs) gives the platform's IOException. */
    byte[] command(byte[] frame) throws IOException {
        if (commandsBeforeLoss == 0) {
            throw new TagLostException("Tag was lost.");
        }
        if (commandsBeforeLoss > 0) {
            commandsBeforeLoss--;
        }
        byte[] answer = answer(frame);
        if (answer == null) {
            throw new IOException("Transceive failed");
        }
        return answer;
    }

    abstract byte[] answer(byte[] frame) throws IOException;

    abstract Tag tag();

    /** The intent foreground dispatch delivers when this chip is tapped. */
    public Intent tap() {
        IN_FIELD.put(Arrays.toString(uid), this);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag());
    }

    static Bundle nfcA(int sak, int... atqa) {
        Bundle b = new Bundle();
        b.putShort("sak", (short) sak);
        b.putByteArray("atqa", bytes(atqa));
        return b;
    }

    public static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
