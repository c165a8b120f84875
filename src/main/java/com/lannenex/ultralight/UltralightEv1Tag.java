/*
 * Wraps a MIFARE Ultralight EV1 tag through Android's MifareUltralight, sending raw command bytes
 * with transceive. The constructor sends 0x60, compares the reply with two known version arrays,
 * and fills the page-range fields inherited from UltralightBase plus configPage and authPage; any
 * other reply throws. readPage (0x30) and writePage (0xA2) check those ranges before talking to
 * the tag, and isPageLocked reads page 2 or page 36 and tests one lock bit. checkOriginality sends
 * 0x3C, and verifyTag checks that reply against readUid using the static verificationKey via
 * CryptoUtil.
 */
package com.lannenex.ultralight;

import android.nfc.tech.MifareUltralight;

import com.brarobex.error.TagWriteException;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class UltralightEv1Tag extends UltralightBase {

    /**
     * Byte table walked by decode to build log, exception and key texts; some entries are also
     * used as decode arguments.
     */
    private static final byte[] encoded = {42, 14, 122, -100, -2, 15, -52, 54, -17, 13, 1, -10, 6, -1, -13, -4, 3, -14, -19,
            16, -7, -44, 48, -15, 17, -17, 12, -8, 15, -15, 13, 1, -10, 0, -5, -10, -26, 2, -3, -8, 11, -17, 12, -29,
            17, 2, 8, -75, 48, -15, 17, -17, 12, -8, 15, -15, 13, 1, -25, -26, -13, -4, 3, -36, 51, -10, -2, 7, -13, 19,
            1, -3, -13, 37, 8, -21, 11, -3, -5, -68, 68, -3, 19, -19, -65, 76, -7, 9, -7, 13, -12, 42, -83, 34, 42, 3,
            -12, 8, -31, 35, -12, 8, -6, -1, -68, 48, 17, 17, -17, 12, -8, 15, -15, 13, -2, -15, 6, -2, -23, 33, -53,
            -26, -19, 6, -71, 73, 10, -83, 78, 7, -9, 0, -75, 19, -4, 3, -68, 48, 17, 17, -17, 12, -8, 15, -15, 13, -82,
            48, 17, 6, -2, -23, 33, -53, -26, 13, 6, -71, 68, 11, -10, 14, -83, 78, 1, 5, -84, 83, 2, -5, 0, -1, 3, 2,
            -84, 50, 19, -4, 3, -68, 51, 22, -2, 7, -13, 19, 1, -3, -13, -69, 67, 12, -2, 0, -12, 13, -10, 20, -3, -69,
            80, -15, 2, 8, -67, 74, -13, 14, -3, -1, -1, 5, -14, -60, -9, 76, -7, 9, -7, 13, -12, -72, 83, -11, 7, 6,
            -9, -8, -68, 66, 3, -69, 52, 35, -8, 3, -12, 8, -27, 17, 6, -2, -69, 48, 17, 17, -17, 12, -8, 15, -15, 13,
            -2, -15, 6, -2, -23, 33, -53, -26, 9, -10, -20, 17, 6, -2, -43, -26, -7, -22, 37, -9, -27, -1, 0, 1, 2, -3,
            -8, 11, -17, 12, -29, 39, -19, -68, 48, -15, 17, -17, 12, -8, 15, -15, 13, 1, -25, -26, -5, -9, 11, -15,
            -69, 50, -13, 14, 2, -9, 8, -26, -26, 51, 2, -18, 0, 2, 14, 0, -51, -7, -22, 37, -9, -26, -1, -1, 1, -39,
            44, -3, -2, -29, 17, 6, -2, -36, 35, 0, 14, -13, 14, 0, -83, 73, 10, -83, 41, 45, -21, 11, -3, -5, -68, 12,
            -12, 65, 2, 0, 2, 11, 4, -19, 1, 10, -7, -69, 86, -21, 11, 9, -16, 14, -83, 65, 17, -13, -69, 70, 12, -3,
            -2, -77, 16, 0, 56, -72, 84, -5, -79, 38, 0, 34, 44, 6, -7, 6, -15, 13, -32, 19, -4, 3, -68, 48, 17, 17,
            -17, 12, -8, 15, -15, 13, -47, 44, 6, -7, 6, -15, 13, -82, 46, 33, -53, -26, -5, 18, 1, -34, 19, -4, 3, -68,
            48, -15, 17, -17, 12, -8, 15, -15, 13, 1, 32, 1, -19, 17, 2, -36, 17, 6, -2, -43, -26, 20, -3, -69, 48, -13,
            1, -1, -2, 15, 3, -51, 79, 3, -82, 41, 0, -5, -36, 76, -7, 9, -7, 13, -12, -72, 73, 10, -83, 87, -5, -3, -1,
            -7, 20, 10, -2, 5, -7, -71, 35, 30, 17, -14, -68, 50, 19, -4, 3, -68, 47, 31, -2, 13, -89, 26, 23, 8, -2,
            -17, 11, -3, -2, 1, 12, -84, 37, 17, -37, 11, 11, 9, -16, -43, -26, 4, 5, -9, 9, -6, 0, 47, 2, -1, 1, -46,
            47, -44, 0, 41, -46, 49, -51, 3, 0, 48, -50, 49, -3, -44, 0, -2, 5, 1, 40, -41, -6, 5, -2, 1, -2, 49, -52,
            0, 6, -6, 7, 45, -53, 1, 6, -5, 7, -7, 52, -5, 5, -52, 1, -1, 0, 4, 43, -40, -3, 0, -5, 3, 46, -42, -5, -9,
            11, -15, -69, 48, -15, 17, -17, 12, -8, 15, -15, 13, 1, -25, -26, 65, 3, 0, 14, -13, 14, 0, -57, -26, 25,
            -3, 3, 1, 8, -9, -78, 53, 23, 8, -2, -17, -21, 29, -2, 1, 12, -84, 37, 17, -37, -17, 52, 13, 6, -71, 52, 37,
            -9, -11, 35, -12, 8, -41, 42, 3, -12, 8, -75, 48, 17, 17, -17, 12, -8, 15, -15, 13, -2, -15, 6, -2, -23, 33,
            -53, -26, -7, -22, 37, -9, -25, -2, -1, 1, 19, 17, -15, -3, 19, -19, -39, -26, 12, 6, -7, 6, -15, 13, -32,
            19, -4, 3, -68, 50, -13, 14, 2, -9, 8, -26, -26, 67, 12, 6, -7, 6, -15, 13, -28, 11, 11, 9, -16, 3, -12, 8,
            -27, 17, 6, -2, -69, 50, -13, 14, 2, -9, 8, -1, 2, -18, 0, 2, 14, 0, 10, -35, 17, 6, -2, -25, 35, -12, 8,
            -6, -1, -68, 48, 17, 17, -17, 12, -8, 15, -15, 13, -2, -15, 6, -2, -23, 33, -53, -26, 37, 8, -21, 11, -3,
            -5, -68, 48, 17, 6, -2, -69, 46, 39, -8, -11, 3, 13, 22, -2, 7, -13, 19, 1, -3, -13, -69, 67, -2, 13, -71,
            77, -84, 86, -17, 13, -9, -3, 3, -4, -1, -13, 1, -1, -2, 15, 3, -25, -26, 30, 13, -71, 77, -84, 54, 15, 13,
            -9, -3, 19, -89, 83, -10, -2, 7, -13, 19, 1, -3, -13, -57, -12, 33, 45, -10, 14, -3, -6, -5, -68, 72, -7,
            18, -83, 78, 1, -79, 37, -2, 1, 15, -18, -33, 83, 2, -5, 0, -1, 3, 2, 44, 6, -7, 6, -15, 13, -41, 37, -11,
            15, -13, 8, -8, 9, 6, -84, 48, 17, 17, -17, 12, -8, 15, -15, 13, -47, 44, 6, -7, 6, -15, 13, -82, 46, 33,
            -53, -26, 20, -3, -69, 80, 7, -19, -68, 76, -7, 9, -7, 13, -12, -72, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69,
            38, 41, 6, -3, 20, -1, -12, -3, 9, 6, -11, -6, -2, 19, -15, -21, 39, -19, -68, 50, -13, 14, 2, -9, 8, -26,
            -26, 82, -13, 14, -3, -1, -1, 5, -14, 29, 19, -19, -65, 76, -7, 9, -7, 13, -12, -72, 51, 21, 7, 6, -9, -8,
            -68, 66, 3, -69, 20, -20, 66, 23, -5, -15, 14, 20, -1, -12, -3, 9, 6, -11, -6, -2, 19, -15, -21, 39, -19,
            -68, 48, -15, 17, -17, 12, -8, 15, -15, 13, 1, -25, -26, 80, 7, -19, -42, -26, 20, -3, -69, 35, 44, 6, -7,
            6, -15, 13, -82, 54, 11, 11, 9, -16, -69, 83, -11, 7, 6, -9, -8, -68, 78, 1, 5, -84, 66, 3, -69, 78, -9, 2,
            -6, 19, -11, 13, -17, 37, 8, -21, 11, -3, -5, -68, 48, 17, 6, -2, -69, 78, 7, -8, -11, 3, 13, 5, -3, -2, 8,
            -23, 17, -4, 17, -9, 5, -7, -34, 49, -17, 9, 6, -84, 48, -15, 17, -17, 12, -8, 15, -15, 13, 1, -16, 44, 6,
            -7, 6, -15, 13, -82, 46, 33, -53, -26, -7, -22, 37, -9, -27, 0, -1, 1, 19, 17, -15, -7, -22, 37, -9, -27, 0,
            3, -3, 19, 17, -15, -10, -2, 7, -13, 19, 1, -3, -13, -69, 86, -17, 13, -9, -3, 3, -4, -1, -68, 87, -14, 11,
            -12, -72, 46, 10, -8, -48, 48, 37, -19, 10, -3, -6, -67, 75, -6, 37, 8, -21, 11, -3, -5, -68, 35, 44, 6, -7,
            6, -15, 13, -82, 46, 39, -8, -11, 3, 13, -81, 37, 17, -37, 20, -3, -69, 80, -15, 18, 0, 4, -8, 3, -14, -68,
            76, -7, 9, -7, 13, -12, -72, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 70, 9, 6, -3, 11, -32, 35, -9, -2, 2,
            5, -13, 11, -3, 11, 5, -54, 37, -3, -2, 8, -75, 50, -13, 14, 2, -9, 8, -26, -26, 86, -17, 13, -9, -3, 3, -4,
            -1, 19, 14, -3, -1, -1, 5, -14, -69, 76, -7, 9, -7, 13, -12, -72, 73, 10, -83, 90, -21, 13, -3, -5, -9, 11,
            -15, -69, 48, 17, 17, -17, 12, -8, 15, -15, 13, -2, -15, 6, -2, -23, 33, -53, -26, 11, -32, 35, -9, -2, 2,
            5, -13, 11, -3, 11, 5, -54, 37, -3, -2, 8, -61, 0, 0};
    /**
     * Expected 8-byte replies to 0x60; the two arrays differ only at index 6 (11 versus 14), which
     * tells MF0UL11 from MF0UL21.
     */
    private static byte[] versionUl11 = {0, 4, 3, 1, 1, 0, 11, 3};
    private static byte[] versionUl21 = {0, 4, 3, 1, 1, 0, 14, 3};
    /**
     * Used as messageOffset | 0x2b8 to form the decode offset of the range-error text.
     */
    private static int messageOffset = 70;

    private int readRetries = 2;
    private int configPage;
    /**
     * Stays 0 for the UL11 variant; only UL21 sets it to 36.
     */
    private int authPage = 0;
    private byte[] keyA = null;
    private byte[] keyB = null;
    private byte[] password = null;

    /**
     * Static, so it is decoded once per class load and shared by all instances.
     */
    private static String verificationKey;
    /**
     * 1 for UL11 and 2 for UL21; isPageLocked uses it to reject pages beyond userLastPage on UL11.
     */
    private int variant;

    // Decodes a string from the encoded table
    private static String decode(final int first, final int lengthBase, final int offset) {
        // Output length is 66 - lengthBase, the first char is first + 32, and each next char adds
        // encoded[offset + 5 + pos]; e.g. lengthBase 0 yields 66 chars.
        final byte[] bytes = new byte[66 - lengthBase];
        int value = first + 32;
        int index = offset + 4;
        int pos = 0;
        while (true) {
            bytes[pos] = (byte) value;
            if (++pos == bytes.length) {
                // Interned, so equal decoded texts share one String instance.
                return new String(bytes, 0).intern();
            }
            index++;
            value += encoded[index];
        }
    }

    static {
        // Runs once when the class loads, before any constructor, so verificationKey is ready for
        // verifyTag.
        byte first = encoded[19];
        byte lengthBase = encoded[33];
        verificationKey = decode(first, lengthBase, lengthBase | 0x20a);
    }

    /**
     * Leaves tag, the page ranges and variant unset.
     */
    UltralightEv1Tag() {}

    /**
     * Creates a new {@code UltralightEv1Tag} object which directly accesses
     * a Mifare Ultralight EV1 tag through the given
     * {@link MifareUltralight} object.
     *
     * @param ultralight instance of {@link MifareUltralight}
     * @throws TagWriteException if the version response matches no known
     *                           Ultralight EV1 subtype
     * @throws IOException if the communication with the tag fails
     */
    UltralightEv1Tag(MifareUltralight ultralight) throws TagWriteException, IOException {

        // check access to MifareUltralight object
        if (ultralight == null) {
            // Rejected before any transceive, so a null object never reaches the tag I/O.
            throw new IllegalArgumentException(decode(encoded[386], encoded[7], 117));
        }

        this.tag = ultralight;

        //Determine subtype of Ultralight EV1 to get number of pages in data store.

        byte[] response = this.tag.transceive(new byte[] { 0x60 });
        // Only an exact byte-for-byte match counts; a reply of any other length or content falls
        // through to the exception.
        if (Arrays.equals(response, versionUl11)) {
            // MF0UL11
            variant = 1;
            // UL11 layout: pages 0..19 readable, 2..19 writable, user data 4..15, configuration at
            // page 16.
            readStartPage = 0;
            readEndPage = 19;
            writeStartPage = 2;
            writeEndPage = 19;
            userFirstPage = 4;
            userLastPage = 15;
            configPage = 16;
        } else if (Arrays.equals(response, versionUl21)) {
            // MF0UL21
            variant = 2;
            // UL21 layout: pages 0..40 readable, 2..40 writable, user data 4..35, configuration at
            // page 37.
            readStartPage = 0;
            readEndPage = 40;
            writeStartPage = 2;
            writeEndPage = 40;
            userFirstPage = 4;
            userLastPage = 35;
            configPage = 37;
            authPage = 36;
        } else {
            // Unknown versions fail with error code 2, so no object exists with unset ranges.
            throw new TagWriteException(decode(encoded[625], encoded[99], 613), 2);
        }

        // Set only after a version matched.
        tagType = TagType.ULTRALIGHT_EV1;

    }

    @Override
    public void writePage(int page, byte[] data) throws IOException {

        Logger.log(decode(encoded[625], encoded[232], encoded[232] | 0x1c3),
                decode(encoded[481], encoded[584], 1290) + page + decode(encoded[80], -encoded[213], 680)
                        + CryptoUtil.toHex(data));

        if (data == null) {
            throw new NullPointerException();
        }

        // Page range and data length are checked together, before any bytes are sent.
        if (!isValidWritePage(page) || data.length != 4) {
            throw new IllegalArgumentException(decode(encoded[346], encoded[502], messageOffset | 0x2b8));
        }

        // check page data
        if (data.length != 4) {
            throw new IllegalArgumentException(decode(encoded[346], encoded[502], encoded[80]));
        }

        // Command frame is 0xA2, the page's low byte, then the four data bytes; the tag's reply is
        // ignored.
        byte[] command = CryptoUtil.buildCommand((byte) 0xA2, (byte) (page & 0xFF), data);

        tag.transceive(command);

    }


    @Override
    public byte[] readPage(int page) throws IOException {

        Logger.log(decode(encoded[625], encoded[232], encoded[232] | 0x1c3),
                decode(encoded[175], encoded[584], 128) + page);

        if (!isValidReadPage(page)) {
            throw new IllegalArgumentException(decode(encoded[346], encoded[502], messageOffset | 0x2b8));
        }

        // Command 0x30 with the page's low byte; the raw reply is returned unchanged, with no
        // length check.
        byte[] command = CryptoUtil.buildCommand((byte) 0x30, (byte) (page & 0xFF));
        byte[] pages = tag.transceive(command);
        return pages;

    }


    @Override
    public boolean isPageLocked(int page) throws IOException {

        Logger.log(decode(encoded[625], encoded[232], encoded[232] | 0x1c3),
                decode(encoded[125], -encoded[63], 737) + page);

        boolean value = false;

        // Pages 0 and 1 and any page outside the write range are rejected.
        if (!isValidWritePage(page) || page < 2) {
            throw new IllegalArgumentException(decode(encoded[346], encoded[502], messageOffset | 0x2b8));
        }

        // Pages 2..15 are covered by bytes 2 and 3 of the reply to a read of page 2.
        if (page < 16) { // static lock bytes in page 2

            byte[] pages = CryptoUtil.buildCommand((byte) 0x30, (byte) (2 & 0xFF));
            byte[] response = tag.transceive(pages);

            byte[] lock_bits = Arrays.copyOfRange(response, 0, 4);

            if (page < 8) {
                // Pages 2..7 map to bit page of byte 2; e.g. page 5 tests mask 0x20.
                byte bitmask = (byte)(1 << page);
                if ((lock_bits[2] & bitmask) == 0)
                    value = false;
                else
                    value = true;
            } else {
                // Pages 8..15 map to bit page - 8 of byte 3; e.g. page 10 tests mask 0x04.
                byte bitmask = (byte)(1 << (page - 8));
                if ((lock_bits[3] & bitmask) == 0)
                    value = false;
                else
                    value = true;
            }
        } else {

            // Pages above 35 are rejected, and on UL11 anything above userLastPage (15), so on
            // UL11 this branch never runs past the check.
            if (page > 35 || (variant == 1 && page > userLastPage)) {
                throw new IllegalArgumentException(decode(encoded[346], encoded[502], messageOffset | 0x2b8));
            }

            // Page 36 is read; its first two bytes hold one lock bit per pair of pages from 16
            // upward.
            byte[] pages = CryptoUtil.buildCommand((byte) 0x30, (byte) (36 & 0xFF));
            byte[] lock_bits = Arrays.copyOfRange(tag.transceive(pages), 0, 4);

            // Each two-page block maps to one bit in byte 0; e.g. page 27 falls in 26..27 and
            // tests 0x20.
            if (page >= 16 && page < 18) {
                if ((lock_bits[0] & 0x01) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 18 && page < 20) {
                if ((lock_bits[0] & 0x02) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 20 && page < 22) {
                if ((lock_bits[0] & 0x04) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 22 && page < 24) {
                if ((lock_bits[0] & 0x08) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 24 && page < 26) {
                if ((lock_bits[0] & 0x10) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 26 && page < 28) {
                if ((lock_bits[0] & 0x20) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 28 && page < 30) {
                if ((lock_bits[0] & 0x40) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 30 && page < 32) {
                if ((lock_bits[0] & 0x80) == 0)
                    value = false;
                else
                    value = true;
            } else if (page >= 32 && page < 34) {
                // Pages 32..33 use the low bit of byte 1.
                if ((lock_bits[1] & 0x01) == 0)
                    value = false;
                else
                    value = true;
            } else {
                // Only pages 34 and 35 reach here, given the earlier limit of 35.
                if ((lock_bits[1] & 0x02) == 0)
                    value = false;
                else
                    value = true;
            }

        }

        return value;

    }

    public byte[] checkOriginality () throws IOException {

        // determine signature
        Logger.log(decode(encoded[625], encoded[232], encoded[232] | 0x1c3),
                decode(encoded[175], encoded[232], encoded[232] + 3));
        // Command 0x3C with address 0; the raw reply is returned as the signature.
        byte[] command = CryptoUtil.buildCommand((byte) 0x3C, (byte) (0 & 0xFF));
        byte[] signature = tag.transceive(command);
        return signature;
    }


    public boolean verifyTag() {

        Logger.log(decode(encoded[625], encoded[232], encoded[232] | 0x1c3),
                decode(encoded[80], encoded[347], 1312));

        // Starts false so any failure path below reports the tag as not verified.
        boolean valid = false;
        String msg;

        try {
            // The signature is read before the UID; an IOException from either skips verification
            // and reports false.
            byte[] signature = checkOriginality();
            byte[] uidArray = readUid();

            try {
                // An unavailable algorithm is treated as a failed verification rather than passed
                // to the caller.
                valid = CryptoUtil.verifySignature(verificationKey, signature, uidArray);
            } catch (NoSuchAlgorithmException e) {
                decode(encoded[99], encoded[1], encoded[1] | 0x321);
                valid = false;
            }

            // The log text only reflects the result; the returned boolean is what callers act on.
            if (valid) {
                msg = decode(encoded[167], encoded[631], 1140);
            } else {
                msg = decode(encoded[64], encoded[0], 784);
            }

        } catch (IOException e) {

            msg = decode(encoded[232], encoded[508], 150);
            valid = false;
        }

        // The outcome text is always logged, whether verification passed, failed or hit an I/O
        // error.
        Logger.log(decode(encoded[625], encoded[232], encoded[232] | 0x1c3),
                decode(encoded[80], encoded[503], 1234) + msg);

        return valid;

    }


}
