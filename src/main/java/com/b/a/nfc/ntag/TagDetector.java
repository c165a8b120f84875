/*
 * Picks a reader class for a newly discovered Android NFC tag. detectTag needs a non-null Tag and
 * a ready LicenseGuard. It opens an NfcA connection, stores it in AbstractNtagReader's static
 * nfcTag, sends a one-byte command, and compares the reply with each type's byte array to build
 * the matching reader. Failures during that exchange lead to fallback probes that can return a
 * DefaultNtagReader or null, and no match returns null. getInstance creates the single instance
 * lazily.
 */
package com.b.a.nfc.ntag;

import android.nfc.Tag;
import android.nfc.tech.NfcA;

import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;
import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.error.TagException;

import java.io.IOException;
import java.util.Arrays;

public class TagDetector {

    private static final byte[] DECODE_TABLE;

    /**
     * These arrays are package-visible so Ntag21x can use them as its sigBytes, and detectTag
     * tests them in the order they are declared.
     */
    static final byte[] NTAG210_ATQA;

    static final byte[] NTAG212_ATQA;

    static final byte[] NTAG213_ATQA;

    static final byte[] NTAG215_ATQA;

    static final byte[] NTAG216_ATQA;

    static final byte[] NTAG213F_ATQA;

    static final byte[] NTAG216F_ATQA;

    static final byte[] NTAGI2C1K_ATQA;

    static final byte[] NTAGI2C2K_ATQA;

    /**
     * Only masked bits of this value are used: 243 & 63 is 51 and 243 & 40 is 32, both passed as
     * decodeString index arguments.
     */
    private static int decodeSeed;

    private static TagDetector instance;

    protected TagDetector() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static TagDetector getInstance() {
        if (instance == null) {
            instance = new TagDetector();
        }
        return instance;
    }

    // Decodes an obfuscated string from the table.
    private static String decodeString(int index, int length, int seed) {
        byte[] table = DECODE_TABLE;
        // The output always has length plus ten characters, so a length of 0 still yields ten; the
        // first character is seed*2+76 and each later one adds a table byte minus nine.
        int size = length + 10;
        byte[] bs = new byte[size];
        int pos = index + 4;
        int count = 0;
        int value = seed * 2 + 76;
        while (true) {
            bs[count] = (byte) value;
            // The count check comes before the table read, so only size minus one table bytes are
            // consumed, starting at index plus four.
            if (++count == size) {
                // new String(bytes, 0) turns each byte into a char with a zero high byte, and
                // intern returns the pooled copy.
                return new String(bs, 0).intern();
            }
            value = value + table[pos] - 9;
            pos++;
        }
    }

    public AbstractNtagReader detectTag(Tag tag) {
        // Without a tag, or before LicenseGuard reports ready, the method returns null without
        // touching the radio.
        if (tag != null) {
            LicenseGuard guard = LicenseGuard.getInstance();
            if (guard.isReady()) {
                try {
                    NfcA nfcA = NfcA.get(tag);
                    if (nfcA != null) {
                        nfcA.connect();
                        try {
                            // The static transceive below sends through this static field, so it
                            // must be set before the probe command.
                            AbstractNtagReader.nfcTag = nfcA;
                            // Sends command byte 96 (0x60); the reply alone decides the reader
                            // type.
                            byte[] result = AbstractNtagReader.transceive(new byte[]{96});
                            // Checks run in this order and the first equal array wins; each branch
                            // gives the reader the same NfcA and closes it, so the reader is
                            // returned holding a closed connection.
                            if (Arrays.equals(result, NTAG210_ATQA)) {
                                Ntag210 reader = new Ntag210();
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAG212_ATQA)) {
                                // NTAG212 is served by Ntag210Config rather than a type-specific
                                // class.
                                Ntag210Config reader = new Ntag210Config();
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAG213_ATQA)) {
                                Ntag21x reader = new Ntag21x(TagType.NTAG213);
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAG215_ATQA)) {
                                Ntag21x reader = new Ntag21x(TagType.NTAG215);
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAG216_ATQA)) {
                                Ntag21x reader = new Ntag21x(TagType.NTAG216);
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAG213F_ATQA)) {
                                Ntag21x reader = new Ntag21x(TagType.NTAG213F);
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAG216F_ATQA)) {
                                // NTAG216F is the only type built through the Ntag216F subclass.
                                Ntag216F reader = new Ntag216F(TagType.NTAG216F);
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAGI2C1K_ATQA)) {
                                NtagI2cConfig reader = new NtagI2cConfig(TagType.NTAGI2C1K);
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            } else if (Arrays.equals(result, NTAGI2C2K_ATQA)) {
                                NtagI2cConfig reader = new NtagI2cConfig(TagType.NTAGI2C2K);
                                reader.nfcTag = nfcA;
                                nfcA.close();
                                return reader;
                            }
                        } catch (IOException e) {
                            // An I/O failure during the probe is logged, and the connection is
                            // then closed and reopened before a second command is tried.
                            Logger.log(decodeString(DECODE_TABLE[20] - 1, (DECODE_TABLE[20] - 1) & 7,
                                    (DECODE_TABLE[20] - 1) & 7), decodeString(decodeSeed & 63,
                                    -DECODE_TABLE[28], (-DECODE_TABLE[28]) << 1));
                            nfcA.close();
                            nfcA.connect();
                            // result keeps only the reply length; any exception from this command
                            // closes the tag and returns null.
                            int result = 0;
                            try {
                                result = nfcA.transceive(new byte[]{}).length;
                            } catch (Exception ex) {
                                nfcA.close();
                                return null;
                            }
                            Logger.log(decodeString(DECODE_TABLE[20] - 1, (DECODE_TABLE[20] - 1) & 7,
                                    (DECODE_TABLE[20] - 1) & 7), decodeString(decodeSeed & 40,
                                    0,
                                    0) + result);
                            // A reply longer than one byte triggers a third command: if it
                            // succeeds, detection ends with null, and if it throws, a
                            // DefaultNtagReader is returned.
                            if (result > 1) {
                                Logger.log(decodeString(DECODE_TABLE[20] - 1, (DECODE_TABLE[20] - 1) & 7,
                                        (DECODE_TABLE[20] - 1) & 7), decodeString(0,
                                        DECODE_TABLE[55],
                                        -DECODE_TABLE[40]));
                                try {
                                    byte[] setOemPageCommand = new byte[]{};
                                    nfcA.transceive(setOemPageCommand);
                                    nfcA.close();
                                } catch (Exception ex) {
                                    // A failing second command marks a tag for the default reader
                                    DefaultNtagReader reader = new DefaultNtagReader();
                                    reader.nfcTag = nfcA;

                                    nfcA.close();
                                    return reader;
                                }
                            }
                            // Replies of zero or one byte also fall through here and end in null.
                            nfcA.close();
                        } catch (TagException e) {
                            // A TagException from the probe is handled by the generic reader,
                            // which must first be able to read page 39.
                            DefaultNtagReader reader = new DefaultNtagReader();
                            reader.nfcTag = nfcA;
                            try {
                                // The hex dump of page 39 is only logged, and its content does not
                                // affect the result.
                                Logger.log(decodeString(DECODE_TABLE[20] - 1, (DECODE_TABLE[20] - 1) & 7,
                                        (DECODE_TABLE[20] - 1) & 7), CryptoUtil.toHex(reader.readPage(39)));
                            } catch (TagException e2) {
                                // An unreadable page 39 ends detection with null.
                                nfcA.close();
                                Logger.log(decodeString(DECODE_TABLE[20] - 1, (DECODE_TABLE[20] - 1) & 7,
                                        (DECODE_TABLE[20] - 1) & 7), decodeString(DECODE_TABLE[54],
                                        DECODE_TABLE[55],
                                        DECODE_TABLE[55] >>> 2));
                                return null;
                            }
                            try {
                                // Any non-null reply to this extra command leads to null; a
                                // TagException here is printed and the default reader is kept and
                                // returned.
                                byte[] regResult = AbstractNtagReader.transceive(new byte[]{});
                                if (regResult != null) {
                                    reader.closeTag();
                                    return null;
                                }
                            } catch (TagException e2) {
                                e2.printStackTrace();
                            }
                            reader.closeTag();
                            return reader;
                        }
                        // Reached when no array matched or after the I/O fallback, and the method
                        // then returns null.
                        nfcA.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        // IOExceptions from connect or close, including those thrown inside the fallback handler,
        // are swallowed by the outer catch and end here.
        return null;
    }

    static {
        // The table and every signature array are set once at class load, before any instance
        // exists.
        DECODE_TABLE = new byte[]{};
        decodeSeed = 243;
        NTAG210_ATQA = new byte[]{};
        NTAG212_ATQA = new byte[]{};
        NTAG213_ATQA = new byte[]{};
        NTAG215_ATQA = new byte[]{};
        NTAG216_ATQA = new byte[]{};
        NTAG213F_ATQA = new byte[]{};
        NTAG216F_ATQA = new byte[]{};
        NTAGI2C1K_ATQA = new byte[]{};
        NTAGI2C2K_ATQA = new byte[]{};
    }

}
