// Stand-in for MIFARE Classic 1K and MIFARE Plus (security level 1) chips: sector authentication with key A or B and block reads.
package stubs.nfc;

import android.nfc.Tag;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ClassicChip extends Chip {
    public final byte[][] blocks = new byte[64][16];
    /** MIFARE Plus in security level 1: also answers the level 1 AES authentication (0x76) with its key. */
    public byte[] plusSl1AesKey;
    private int authenticatedSector = -1;

    /** A chip with a 4-byte UID and transport configuration: keys A and B FF..FF in every sector. */
    public ClassicChip(byte[] uid) {
        super(uid);
        for (int s = 0; s < 16; s++) {
            blocks[s * 4 + 3] = bytes(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x07, 0x80, 0x69, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF);
        }
        System.arraycopy(concat(uid, bytes(uid[0] ^ uid[1] ^ uid[2] ^ uid[3], 0x08, 0x04, 0x00)), 0, blocks[0], 0, 8);
    }

    public void keyA(int sector, byte[] key) {
        System.arraycopy(key, 0, blocks[sector * 4 + 3], 0, 6);
    }

    @Override
    byte[] answer(byte[] frame) {
        switch (frame[0]) {
            case 0x60: // AUTHENTICATE with key A (bytes 0-5 of the sector trailer) or B (bytes 10-15)
            case 0x61:
                int sector = (frame[1] & 0xFF) / 4, offset = frame[0] == 0x60 ? 0 : 10;
                boolean match = frame.length == 12 && Arrays.equals(Arrays.copyOfRange(frame, 6, 12),
                        Arrays.copyOfRange(blocks[sector * 4 + 3], offset, offset + 6));
                authenticatedSector = match ? sector : -1;
                return match ? new byte[0] : null;
            case 0x30: // READ within the authenticated sector
                int block = frame[1] & 0xFF;
                return block < 64 && block / 4 == authenticatedSector ? blocks[block].clone() : null;
            case 0x76: // MIFARE Plus level 1 AES authentication, first part: 0x90 and ek(RndB)
                return plusSl1AesKey == null ? null : concat(new byte[] {(byte) 0x90}, encryptedChallenge());
            default:
                return null;
        }
    }

    private byte[] encryptedChallenge() {
        byte[] rndB = new byte[16];
        new SecureRandom().nextBytes(rndB);
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(plusSl1AesKey, "AES"));
            return aes.doFinal(rndB);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    Tag tag() {
        return Tag.createMockTag(uid, new int[] {1, 8}, new Bundle[] {nfcA(0x08, 0x04, 0x00), new Bundle()}, 0);
    }
}
