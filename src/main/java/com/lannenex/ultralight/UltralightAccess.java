/*
 * Reads, writes and checks the lock state of pages on a Mifare Ultralight C tag by sending raw
 * commands through the wrapped MifareUltralight connection. The constructor stores the tag and
 * sets the read, write and user page windows held in inherited fields, so it must run with a
 * non-null tag before any page call. Each public method logs the call, validates the page number,
 * builds a command with CryptoUtil.buildCommand and sends it with transceive, so transport
 * failures surface as IOException. Log and exception texts are rebuilt at run time from one shared
 * byte table by decodeString.
 */
package com.lannenex.ultralight;

import android.nfc.tech.MifareUltralight;

import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.util.Arrays;

/**
 * Page access for Mifare Ultralight C tags.
 */
public class UltralightAccess extends UltralightBase {

    static boolean enabled;
    /**
     * Delta table shared by every decodeString call. Calls address it by a position counted back
     * from 1172, and several calls also take their size or base from entries in it.
     */
    private static final byte[] encodedStrings = {86, 82, -14, -25, 20, -3, 4, -67, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 19, -6, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 38, 46, 1, -2, 4, -80, 1, 73, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 18, -5, -18, 7, -70, 74, 11, -82, 79, 8, -8, 1, -74, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 44, 27, 21, -62, -25, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -10, 7, 0, -77, 49, 35, -2, -11, 3, 15, 1, -82, 36, 45, -1, 4, -3, -6, 16, -14, 0, 45, 7, -6, 7, -14, 14, -40, 38, -10, 16, -12, 9, -7, 10, 7, -83, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 36, 45, 7, -6, 7, -14, 14, -81, 87, -20, 12, 10, -15, -42, -25, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 21, -8, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -62, -16, 85, -1, -16, 14, 6, -15, 3, 5, 14, -16, -68, 83, -12, 15, 3, -8, 9, -54, 45, -1, 1, -11, 14, -9, -67, 67, 24, -4, -14, -68, 67, 4, 2, 10, 4, -12, -68, 85, -1, -16, 14, 6, -15, 3, 5, 14, -16, -67, 1, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -88, 79, -8, 19, -11, -5, 21, -88, 87, -20, 12, 10, -15, -68, 74, 11, -82, 79, 8, -8, 1, 36, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 20, -7, -6, -21, 26, -5, 19, -34, -4, -8, 12, -14, -68, 51, -12, 15, 3, -8, 9, -25, -25, 52, 3, -17, 1, 3, 15, 1, -50, 28, -8, 12, -14, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 36, -11, 9, -74, 35, 43, 4, -11, 9, -74, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 81, -14, 7, -1, -22, 34, -52, -25, -12, -3, 4, -35, 37, 2, 2, -4, 21, -8, 9, -51, 36, 13, 7, -6, 7, -14, 14, 36, -11, 9, -74, 49, 18, 7, -1, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 21, 11, -1, 6, -6, -70, 36, 31, 18, -13, -67, 51, 20, -3, 4, -67, 48, 32, -1, 14, -88, 27, 35, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -88, 49, 18, 18, -16, 13, -7, 16, -14, 14, -3, -8, 19, -11, -5, 21, -62, -25, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -88, 14, -12, 88, -4, -2, 0, -6, -70, 76, -5, 21, -88, 77, -6, 10, -6, 14, -11, 10, -10, -16, 29, -9, -33, -7, -25, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 51, 20, 15, -2, 0, 0, 6, -13, -42, -25, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -62, -16, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, 0, 20, 15, 3, -8, 9, 0, -68, 1, 1, 13, 57, -12, 15, -2, 0, 0, 6, -13, -2, 20, -18, -38, -25, 4, -11, 9, -26, 18, 7, -1, -68, 51, -12, 15, 3, -8, 9, 0, 3, -17, 1, 3, 15, 1, 13, 0, -7, -43, -25, 45, 0, -7, 4, -1, -51, 50, 2, 15, -37, 25, 9, -11, 3, 1, 3, 15, 1, -82, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 81, -14, 7, -1, -22, 34, -52, -25, 24, 9, -1, -16, 12, -2, -1, 2, 13, -83, 36, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 42, 38, -77, 52, 34, -14, 12, -66, 5, -16, 39, 28, 9, 4, -6, 0, -66, 38, 9, -20, 12, -2, -4, -67, 49, 18, 7, -1, -68, 47, 40, -7, -10, 4, 14, 43, -82, 49, 18, 7, -1, -24, 36, -11, 9, -5, 0, -67, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 43, -82, 35, 43, 4, -11, 9, -74, 48, 24, -69, 49, 18, 7, -1, -68, 45, 36, -11, 9, -5, 0, -67, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 12, 12, 10, -15, -68, 84, -10, 8, 7, -8, -7, -67, 67, 4, -68, 67, 4, 16, 4, -17, 1, 10, -77, 17, -15, 66, 14, -9, -67, 18, 5, -20, -31, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -42, -25, 76, -5, 21, -59, 13, 0, -7, 4, -1, -51, 50, 2, 15, -37, 25, 9, -11, 3, 1, 3, 15, 1, -56, -25, 81, -14, 7, -1, -35, 53, 0, -11, -55, 14, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -61, -17, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 44, 27, 21, -62, -25, 30, 20, -18, -64, 45, 26, 10, -6, 14, -11, -71, 74, 11, -82, 56, 28, -2, 0, -6, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 76, -5, 21, -59, 45, 7, -6, 7, -14, 14, -31, 20, -3, 4, -67, 51, -12, 15, 3, -8, 9, -25, -25, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -61, 9, -25, 70, 10, -10, -16, 29, -9, -33, -4, 13, 0, -7, 4, -1, -51, 50, 2, 15, -37, 25, 9, -11, 3, 1, 3, 15, 1, -56, -25, 81, -14, 7, -1, -35, 53, 0, -11, -54, 13, 27, 21, -34, 16, 14, 2, -9, 7, 0, -51, -25, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 76, -5, 21, -29, 45, 26, 10, -6, 14, -11, -71, 27, -25, 38, 9, -20, 12, -2, -4, -67, 44, 27, 21, -88, 45, 26, 10, -6, 14, -11, 29, -8, 15, 4, -21, 18, -12, -68, 44, 27, 21, -88, 52, 34, -4, 4, -12, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, 2, -82, 44, 27, 21, -42, 34, -52, -25, 2, 15, 19, 0, 2, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 52, 34, -14, 12, -62, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -61, 9, -25, 76, -5, 21, -59};
    private static int seed = 103;
    private byte[] pageBuffer = null;
    private byte[] lockBuffer = null;

    UltralightAccess() {
    }

    UltralightAccess(MifareUltralight mifareUltralight) {
        // Rejecting null here stops a tagless instance from being built by this constructor, so
        // later transceive calls have a connection.
        if (mifareUltralight == null) {
            throw new NullPointerException(decodeString(1081, encodedStrings[53], encodedStrings[27]));
        }
        this.tag = mifareUltralight;
        this.tagType = TagType.ULTRALIGHT_C;
        this.readStartPage = 0;
        // Reads may start only up to page 43 while writes reach page 47, so the upper pages can be
        // written but not used as a read start.
        this.readEndPage = 43;
        this.writeStartPage = 2;
        this.writeEndPage = 47;
        this.userFirstPage = 4;
        this.userLastPage = 39;
    }

    // Rebuilds a string from the encoded table: each byte is the previous one plus a table delta minus one.
    private static String decodeString(int position, int size, int base) {
        // The starting byte depends only on base, and the byte casts here and below make every sum
        // wrap modulo 256.
        byte current = (byte) (119 - base);
        // Output length is size + 2, so size must be at least -1. For example, size 3 yields five
        // bytes: the starting byte plus four bytes, each built from one table delta.
        byte[] chars = new byte[(size + 2)];
        int out = 0;
        // Table index counts back from 1172, so position 1081 starts at index 91 and position 471
        // at index 701.
        int pos = 1172 - position;
        while (true) {
            int next = out + 1;
            chars[out] = current;
            if (next == chars.length) {
                // String(byte[], int) with high byte 0 maps each byte to the char with the same
                // low 8 bits. intern lets repeated calls share one instance.
                return new String(chars, 0).intern();
            }
            current = (byte) (encodedStrings[pos] + current - 1);
            pos++;
            out = next;
        }
    }

    /**
     * Write data to a tag.
     *
     * @param pageNum The page number to write to.
     * @param data    The four bytes to write to the page.
     * @throws IOException
     */
    @Override
    public void writePage(int pageNum, byte[] data) throws IOException {
        // Logging comes first, so the call is logged even when a later check throws.
        Logger.log(decodeString(471, encodedStrings[53], encodedStrings[24]), decodeString(799, 23, encodedStrings[489]) + pageNum + decodeString(539, encodedStrings[6], encodedStrings[47]) + CryptoUtil.toHex(data));
        // Data is checked before the page number, so null data with a bad page gives
        // NullPointerException rather than IllegalArgumentException.
        if (data == null) {
            throw new NullPointerException();
        } else if (isValidWritePage(pageNum)) {
            int length = data.length;
            // A Mifare Ultralight WRITE stores exactly one four-byte page.
            if (length != 4) {
                throw new IllegalArgumentException(decodeString(227, encodedStrings[9], encodedStrings[357]));
            }
            // -94 is 0xA2, the Ultralight WRITE command, followed by the page number and the four
            // data bytes. The tag's reply is discarded.
            this.tag.transceive(CryptoUtil.buildCommand((byte) -94, (byte) pageNum, new byte[][]{data}));
        } else {
            throw new IllegalArgumentException(decodeString(431, encodedStrings[856], encodedStrings[62]));
        }
    }

    /**
     * Reads from the tag starting at the given page; the tag answers with a block of four pages.
     *
     * @param pageNum The page number to read from the tag.
     * @return The bytes returned by the tag.
     * @throws IOException
     */
    @Override
    public byte[] readPage(int pageNum) throws IOException {
        Logger.log(decodeString(471, encodedStrings[53], encodedStrings[24]), decodeString(1168, -encodedStrings[23], encodedStrings[429]) + pageNum);
        if (isValidReadPage(pageNum)) {
            // 48 is 0x30, the Ultralight READ command. The raw reply is returned unchanged, so a
            // caller wanting one page must take the first four bytes itself, as isPageLocked does.
            return this.tag.transceive(CryptoUtil.buildCommand((byte) 48, (byte) pageNum));
        }
        throw new IllegalArgumentException(decodeString(431, encodedStrings[856], encodedStrings[62]));
    }

    // Checks the lock bits stored in page 2 (pages below 16) or page 40 (pages 16 to 47).
    @Override
    public boolean isPageLocked(int pageNum) throws IOException {
        // locked defaults to true and the page-2 branches only clear it, so a set lock bit leaves
        // it true.
        boolean locked = true;
        Logger.log(decodeString(471, encodedStrings[53], encodedStrings[24]), decodeString(413, encodedStrings[479], encodedStrings[62]) + pageNum);
        // Pages 0 and 1 have no lock bit here and are rejected even if the write check accepts
        // them.
        if (isValidWritePage(pageNum) && pageNum >= 2) {
            int bitIndex = 0;
            byte lockByte;
            byte mask;
            if (pageNum < 16) {
                // Only the first four bytes of the READ reply, page 2 itself, are kept.
                // copyOfRange pads a shorter reply with zeros, which then reads as unlocked.
                byte[] lockBytes = Arrays.copyOfRange(this.tag.transceive(CryptoUtil.buildCommand((byte) 48, (byte) 2)), 0, 4);
                // Bytes 2 and 3 of page 2 hold one lock bit per page. For example, page 5 tests
                // mask 0x20 in byte 2.
                if (pageNum < 8) {
                    lockByte = lockBytes[2];
                    mask = (byte) (1 << pageNum);
                    if ((lockByte & mask) == 0) {
                        locked = false;
                    }
                } else {
                    // Pages 8 to 15 use byte 3. For example, page 12 gives bitIndex 4 and mask
                    // 0x10.
                    lockByte = lockBytes[3];
                    bitIndex = pageNum - 8;
                    mask = (byte) (1 << bitIndex);
                    if ((lockByte & mask) == 0) {
                        locked = false;
                    }
                }
            } else if (pageNum <= 47) {
                // Page 40 holds the lock bits for pages from 16 up, and again only the first four
                // bytes of the reply are used, zero-padded if short.
                byte[] lockBytes = Arrays.copyOfRange(this.tag.transceive(CryptoUtil.buildCommand((byte) 48, (byte) 40)), 0, 4);
                // Byte 0 locks pages in blocks of four, one bit per block, skipping bit 0x10.
                // Pages 16 to 19 use 0x02 and pages 36 to 39 use 0x80, so page 30 tests 0x20.
                if (pageNum >= 16 && pageNum < 20) {
                    locked = (lockBytes[0] & 2) != 0;
                } else if (pageNum >= 20 && pageNum < 24) {
                    locked = (lockBytes[0] & 4) != 0;
                } else if (pageNum >= 24 && pageNum < 28) {
                    locked = (lockBytes[0] & 8) != 0;
                } else if (pageNum >= 28 && pageNum < 32) {
                    locked = (lockBytes[0] & 32) != 0;
                } else if (pageNum >= 32 && pageNum < 36) {
                    locked = (lockBytes[0] & 64) != 0;
                } else if (pageNum >= 36 && pageNum < 40) {
                    locked = (lockBytes[0] & 128) != 0;
                } else if (pageNum == 41) {
                    // Pages 41, 42 and 43 each have their own bit in byte 1: 0x10, 0x20 and 0x40.
                    locked = (lockBytes[1] & 16) != 0;
                } else if (pageNum == 42) {
                    locked = (lockBytes[1] & 32) != 0;
                } else if (pageNum == 43) {
                    locked = (lockBytes[1] & 64) != 0;
                } else {
                    // Every other page from 16 to 47, which is page 40 and pages 44 to 47, tests
                    // bit 0x80 of byte 1.
                    locked = (lockBytes[1] & 128) != 0;
                }
            } else {
                // Pages above 47 that pass the write check still throw here, so no tag read is
                // sent for them.
                throw new IllegalArgumentException(decodeString(431, encodedStrings[856], encodedStrings[62]));
            }
            return locked;
        }
        throw new IllegalArgumentException(decodeString(431, encodedStrings[856], encodedStrings[62]));
    }
}
