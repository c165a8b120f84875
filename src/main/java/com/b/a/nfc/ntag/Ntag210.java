/*
 * Describes an NTAG210 tag to the shared reader. The constructor fixes the tag's memory layout and
 * type. checkSignature reads a payload from the tag and checks it with CryptoUtil against the tag
 * UID and a key string that decodeString builds once per instance.
 */
package com.b.a.nfc.ntag;

import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.error.TagException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class Ntag210 extends AbstractNtagReader {

    private static final byte[] KEY_BYTES = {};

    byte[] data = null;

    private int mode = 2;

    int pageOffset = 18;

    int pageLimit = 19;

    private int counterMode = 2;

    int pageCount = 16;

    private int flags;

    private String key;

    private boolean verified = false;

    /**
     * User memory is pages 4 to 15, which is twelve pages of four bytes and matches the 48 user
     * bytes; lockPage is one past maxPage.
     */
    Ntag210() {
        flags = 0;
        key = decodeString(KEY_BYTES[327], 364, 62);
        totalBytes = 80;
        userBytes = 48;
        lockPage = 20;
        otpPage = 12;
        startPage = 4;
        endPage = 15;
        maxPage = 19;
        type = TagType.NTAG210;
    }

    // Decodes an obfuscated string from the table.
    private static String decodeString(int seed, int index, int length) {
        byte[] table = KEY_BYTES;
        int size = length + 4;
        byte[] bs = new byte[size];
        int pos = seed + 32;
        int count = 0;
        int value = 666 - index;
        do {
            value++;
            bs[count] = (byte) pos;
            if (count == size - 1) {
                return new String(bs, 0).intern();
            }
            // Each character after the first is the previous one plus a table byte minus one, and
            // the result always has length plus four characters.
            pos = pos + table[value] - 1;
            count++;
        } while (true);
    }

    public byte[] getPayload() throws TagException, IOException {
        byte[] command = new byte[]{};
        return transceiveRaw(command);
    }

    public boolean checkSignature() throws TagException, IOException, NoSuchAlgorithmException {
        return CryptoUtil.verify(key, getPayload(), getUid());
    }

}
