// Stand-in for the NFC controller: Robolectric shadows of the tag technologies that pass each command to the chip in the field.
package stubs.nfc;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;

import java.io.IOException;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

public final class TagShadows {
    private TagShadows() {
    }

    static byte[] send(TagTechnology tech, byte[] frame) throws IOException {
        if (!tech.isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        return Chip.of(tech.getTag()).command(frame);
    }

    @Implements(NfcA.class)
    public static class OfNfcA extends ShadowBasicTagTechnology {
        @RealObject NfcA real;

        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            return send(real, data);
        }
    }

    @Implements(MifareUltralight.class)
    public static class OfMifareUltralight extends ShadowBasicTagTechnology {
        @RealObject MifareUltralight real;

        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            return send(real, data);
        }
    }

    @Implements(NfcV.class)
    public static class OfNfcV extends ShadowBasicTagTechnology {
        @RealObject NfcV real;

        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            return send(real, data);
        }
    }

    /** Builds the frames Android's MifareClassic sends: 0x60/0x61, block, last four UID bytes, key; 0x30, block. */
    @Implements(MifareClassic.class)
    public static class OfMifareClassic extends ShadowBasicTagTechnology {
        @RealObject MifareClassic real;

        @Implementation
        protected boolean authenticateSectorWithKeyA(int sector, byte[] key) throws IOException {
            return authenticate(0x60, sector, key);
        }

        @Implementation
        protected boolean authenticateSectorWithKeyB(int sector, byte[] key) throws IOException {
            return authenticate(0x61, sector, key);
        }

        private boolean authenticate(int command, int sector, byte[] key) throws IOException {
            byte[] id = real.getTag().getId();
            byte[] frame = Chip.concat(Chip.concat(Chip.bytes(command, real.sectorToBlock(sector)),
                    Arrays.copyOfRange(id, id.length - 4, id.length)), key);
            try {
                return send(real, frame) != null;
            } catch (TagLostException e) {
                throw e;
            } catch (IOException e) {
                return false;
            }
        }

        @Implementation
        protected byte[] readBlock(int blockIndex) throws IOException {
            return send(real, Chip.bytes(0x30, blockIndex));
        }

        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            return send(real, data);
        }
    }
}
