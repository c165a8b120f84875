// Stand-in for NFC Forum Type 2 chips (MIFARE Ultralight, Ultralight C, Ultralight EV1, NTAG): READ, GET_VERSION, READ_SIG, 3DES AUTHENTICATE.
package stubs.nfc;

import android.nfc.Tag;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Type2Chip extends Chip {
    public final byte[] memory;
    /** GET_VERSION answer; null for chips without the command. */
    public byte[] version;
    /** READ_SIG answer (originality signature); null for chips without the command. */
    public byte[] signature;
    /** Ultralight C: answers AUTHENTICATE with the 3DES key of pages 44 to 47. */
    public boolean ultralightC;

    /** A chip with the 7-byte UID in pages 0 to 2 (with its check bytes) and the given page count. */
    public Type2Chip(byte[] uid, int pages) {
        super(uid);
        memory = new byte[pages * 4];
        byte[] head = {uid[0], uid[1], uid[2], (byte) (0x88 ^ uid[0] ^ uid[1] ^ uid[2]), uid[3], uid[4], uid[5], uid[6],
                (byte) (uid[3] ^ uid[4] ^ uid[5] ^ uid[6])};
        System.arraycopy(head, 0, memory, 0, head.length);
    }

    @Override
    byte[] answer(byte[] frame) {
        int pages = memory.length / 4, page = frame.length > 1 ? frame[1] & 0xFF : -1;
        switch (frame[0]) {
            case 0x30: // READ: four pages, rolling over to page 0
                if (page >= pages) {
                    return null;
                }
                byte[] out = new byte[16];
                for (int i = 0; i < 16; i++) {
                    out[i] = memory[(page * 4 + i) % memory.length];
                }
                return out;
            case 0x60:
                return version;
            case 0x3C:
                return signature;
            case 0x1A: // AUTHENTICATE part 1: 0xAF and ek(RndB)
                return ultralightC ? concat(new byte[] {(byte) 0xAF}, encryptedChallenge()) : null;
            default:
                return null;
        }
    }

    private byte[] encryptedChallenge() {
        byte[] rndB = new byte[8];
        new SecureRandom().nextBytes(rndB);
        byte[] key = Arrays.copyOfRange(memory, 44 * 4, 48 * 4);
        try {
            Cipher des = Cipher.getInstance("DESede/CBC/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(concat(key, Arrays.copyOf(key, 8)), "DESede"), new IvParameterSpec(new byte[8]));
            return des.doFinal(rndB);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    Tag tag() {
        Bundle ul = new Bundle();
        ul.putBoolean("isulc", ultralightC);
        return Tag.createMockTag(uid, new int[] {1, 9}, new Bundle[] {nfcA(0x00, 0x44, 0x00), ul}, 0);
    }
}
