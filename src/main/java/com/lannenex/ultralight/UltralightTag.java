/*
 * Page access for original 16-page Ultralight tags. It sends raw READ and WRITE commands through
 * the MifareUltralight handle after checking page numbers against the bounds the constructor sets.
 * decode builds the log tags and exception messages at run time from STRING_DATA. isPageLocked
 * reads the lock bytes in page 2, which lets the inherited clearMemory skip locked user pages.
 */
package com.lannenex.ultralight;

import android.nfc.tech.MifareUltralight;

import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.util.Arrays;

public class UltralightTag extends UltralightBase {

    /**
     * This is a delta table read only by decode; each entry minus 5 is the step between
     * consecutive character codes.
     */
    private static final byte[] STRING_DATA = {91, 40, -45, -80, 24, 1, 8, -63, 53, 22, 22, -12, 17, -3, 20, -10, 18, -51, -21,
            53, 22, 11, 3, -18, 38, -48, -21, 40, -7, 13, -70, 39, 47, 8, -7, 13, -70, 53, 22, 22, -12, 17, -3, 20, -10,
            18, -51, -21, 53, 22, 11, 3, -18, 38, -48, -21, 32, 10, -14, 16, -71, 58, 35, -9, 18, -77, 50, 29, 13, 7, 8,
            12, -58, -21, -14, 11, -66, 78, 15, -78, 83, 12, -4, 5, -70, 2, 24, -14, 35, 20, -79, 57, 32, 10, -14, 16,
            -71, 50, 29, 13, 7, 8, 12, 28, 13, 3, -12, 16, 2, 3, 6, 17, 0, -4, 16, -10, -64, 55, -8, 19, 7, -4, 13, -21,
            -21, 56, 7, -13, 5, 7, 19, 5, -46, -2, -17, 30, -1, 23, -31, 25, 15, 3, 10, -2, -66, 40, 35, 22, -9, -63,
            55, 24, 1, 8, -63, 52, 36, 3, 18, -84, 31, 32, -4, 16, -10, -64, 53, 22, 22, -12, 17, -3, 20, -10, 18, 6,
            -52, -21, 53, 22, 11, 3, -18, 38, -48, -21, 40, -7, 13, -22, 22, 11, 3, -64, 53, 22, 22, -12, 17, -3, 20,
            -10, 18, -51, -21, 53, 22, 11, 3, -18, 38, -48, -21, 32, 10, -14, 16, -71, 50, 29, 13, 7, 8, 12, -84, 56,
            27, 22, -16, -38, -21, 8, -7, 13, -22, 22, 11, 3, -64, 55, -8, 19, 7, -4, 13, 4, 7, -13, 5, 7, 19, 5, 42,
            13, -16, 16, 2, 0, -63, 53, 22, 11, 3, -64, 51, 44, -3, -6, 8, 18, 47, -78, 53, 22, 11, 3, -20, 40, -7, 13,
            -1, 4, -63, 53, 22, 22, -12, 17, -3, 20, -10, 18, -51, -21, 53, 22, 11, 3, -18, 38, -48, -21, 47, -78, 39,
            47, 8, -7, 13, -70, 52, 28, -65, 53, 22, 11, 3, -64, 49, 40, -7, 13, -1, 4, -63, 53, 22, 22, -12, 17, -3,
            20, -10, 18, -51, -21, 53, 22, 11, 3, -18, 38, -48, -21, 42, 13, -16, 16, 2, 0, -63, 53, 22, 11, 3, -64, 51,
            44, -3, -6, 8, 18, -77, 34, 24, -14, -60, 49, 30, 14, -2, 18, -7, -67, 78, 15, -78, 60, 32, 2, 4, -2, 35,
            20, -79, 58, 35, -9, 18, -77, 50, 29, 13, 7, 8, 12};

    private static int decodeSeed = 155;

    // Rebuilds a string from the delta-encoded table above
    private static String decode(int lengthParam, int firstChar, int offsetParam) {
        // The result has 43 - lengthParam characters, and the first code is 68 + firstChar. Each
        // next code adds STRING_DATA[position] - 5, reading from index 382 - offsetParam on. For
        // lengthParam 41 that gives two characters: 68 + firstChar, then that plus STRING_DATA[382
        // - offsetParam] - 5.
        byte abyte0[] = new byte[43 - lengthParam];
        int current = 68 + firstChar;
        int index = 0;
        int position = 381 - offsetParam;
        do {
            position++;
            abyte0[index] = (byte) current;
            // Interning hands back one shared String instance for equal results.
            if (++index == abyte0.length) return (new String(abyte0, 0)).intern();
            current = (current + STRING_DATA[position]) - 5;
        } while (true);
    }

    private byte[] buffer = null;

    UltralightTag() {

    }

    /**
     * Rejects a null handle with a decoded message, then fixes a 16-page layout: pages 0 to 15 are
     * readable and writable, and user memory is pages 4 to 15.
     */
    UltralightTag(MifareUltralight tag) {
        if (tag == null){
            int offset = -STRING_DATA[25];
            throw new NullPointerException(decode(
                    STRING_DATA[160],
                    offset,
                    offset | 0x104));
        }
        this.tag = tag;
        readStartPage = 0;
        readEndPage = 15;
        writeStartPage = 0;
        writeEndPage = 15;
        userFirstPage = 4;
        userLastPage = 15;
        tagType = TagType.ULTRALIGHT;
    }

    @Override
    public void writePage(int pageNumber, byte[] pageData) throws IOException {

        Logger.debug(decode(
                STRING_DATA[363] - 1,
                STRING_DATA[12],
                STRING_DATA[12] | 0x106), decode(
                        STRING_DATA[12],
                        STRING_DATA[119],
                        221)
                        + pageNumber
                        + decode(STRING_DATA[31],
                                STRING_DATA[56],
                                STRING_DATA[56] | 0x109) + CryptoUtil.bytesToHexString(pageData));

        // Checks run in order: null data, then page range, then four-byte length, so a bad page is
        // reported even when the length is also wrong.
        if (pageData == null) {
            throw new NullPointerException();
        }

        if (!isValidWritePage(pageNumber)) {
            throw new IllegalArgumentException(decode(
                    STRING_DATA[137],
                    STRING_DATA[83],
                    STRING_DATA[24]));
        }

        if (pageData.length != 4) {
            throw new IllegalArgumentException(decode(
                    STRING_DATA[137],
                    STRING_DATA[112],
                    STRING_DATA[119]));
        }

        // 0xA2 (-94 as a byte) is the Ultralight WRITE command; the page number is cast to a byte,
        // which holds for pages 0 to 15.
        tag.transceive(CryptoUtil.buildCommand((byte) -94, (byte) pageNumber, pageData));
    }

    @Override
    public byte[] readPage(int pageNumber) throws IOException {

        Logger.debug(decode(
                STRING_DATA[363] - 1,
                STRING_DATA[12],
                STRING_DATA[12] | 0x106), decode(
                        STRING_DATA[119],
                        STRING_DATA[369],
                        378)
                        + pageNumber);

        if (!isValidReadPage(pageNumber)) {
            throw new IllegalArgumentException(decode(
                    STRING_DATA[4],
                    STRING_DATA[83],
                    decodeSeed & 0x3e6));
        }

        // 0x30 is the READ command, and the tag answers with 16 bytes: the requested page and the
        // three following.
        return tag.transceive(CryptoUtil.buildCommand((byte) 48, (byte) pageNumber));
    }

    @Override
    public boolean isPageLocked(int pageNo) throws IOException {

        Logger.debug(decode(
                STRING_DATA[363] - 1,
                STRING_DATA[12],
                STRING_DATA[12] | 0x106), decode(
                        STRING_DATA[57],
                        STRING_DATA[83],
                        112)
                        + pageNo);

        // Pages below 2 and pages outside the write range are rejected before the tag is read.
        if (!isValidWritePage(pageNo) || (pageNo < 2)) {

            throw new IllegalArgumentException(decode(
                    STRING_DATA[4],
                    STRING_DATA[83],
                    decodeSeed & 0x3e6));
        }

        // Lock bits sit in bytes 2 and 3 of page 2, so only page 2's first four bytes are kept.
        byte[] lockBytes = this.tag.transceive(CryptoUtil.buildCommand((byte) 48, (byte) 2));
        byte[] lockBits = Arrays.copyOfRange(lockBytes, 0, 4);

        // Locked Bits check for Ultralight Tag
        if (pageNo < 8) {
            // Pages below 8 use bit pageNo of byte 2: page 5 tests mask 0x20, and a clear bit
            // means unlocked.
            if ((lockBits[2] & (byte) (1 << pageNo)) == (byte) 0x00) return false;
        } else {
            // Pages 8 to 15 use byte 3 at bit pageNo - 8: page 12 tests 1 << 4 = 0x10.
            if ((lockBits[3] & (byte) (1 << (pageNo - 8))) == (byte) 0x00) return false;
        }

        return true;
    }
}
