/*
 * Sets the page layout, buffer lengths and expected signature for NTAG213, 213F, 215, 216 and 216F
 * tags from the type passed to the constructor; any other type keeps the inherited values.
 * sigBytes is static and shared by every instance, so each construction can overwrite what an
 * earlier one stored.
 */
package com.b.a.nfc.ntag;

public class Ntag21x extends Ntag210Config {

    private static final byte[] EMPTY = new byte[]{};

    private static int counterBase = 156;

    private static byte[] sigBytes = null;

    byte uidLength = -1;

    byte cntLength = 15;

    private byte[] pageBytes = null;

    Ntag21x(TagType type) {
        // NTAG213 and NTAG216 store their own sigBytes and then fall through into the F variant's
        // case, sharing its layout.
        switch (type) {
            case NTAG213:
                sigBytes = TagDetector.NTAG213_ATQA;
                // falls through
            case NTAG213F:
                // User bytes equal user pages times four: pages 4 to 39 give 36 pages and 144
                // bytes, the 215 case gives 126 pages and 504 bytes, and the 216 cases give 222
                // pages and 888 bytes.
                totalBytes = 180;
                userBytes = 144;
                lockPage = 45;
                otpPage = 36;
                startPage = 4;
                endPage = 39;
                maxPage = 44;
                this.type = type;
                pageCount2 = 2;
                blockCount =2;
                cntLength =  15;
                // In each case dataLength is endPage plus one, writeLength is maxPage minus one,
                // ackLength equals maxPage and ackReceived is endPage plus two.
                dataLength = 40;
                writeLength = 43;
                ackLength = 44;
                ackReceived = 41;
                // A value already held in sigBytes, including one left by an earlier instance, is
                // replaced here with the 213F array.
                if(sigBytes != null) {
                    sigBytes = TagDetector.NTAG213F_ATQA;
                }
                break;
            case NTAG215:
                totalBytes = 540;
                userBytes = 504;
                lockPage = 135;
                otpPage =126;
                startPage = 4;
                endPage =129;
                maxPage = 134;
                this.type = type;
                pageCount2 = 16;
                blockCount = 2;
                cntLength = 0;
                dataLength =130;
                writeLength =133;
                ackLength =134;
                ackReceived =131;
                sigBytes = TagDetector.NTAG215_ATQA;
                break;
            case NTAG216:
                sigBytes = TagDetector.NTAG216_ATQA;
                // falls through
            case NTAG216F:
                totalBytes = 924;
                userBytes = 888;
                lockPage = 231;
                otpPage = 222;
                startPage = 4;
                endPage = 225;
                maxPage = 230;
                this.type = type;
                pageCount2 = 16;
                blockCount =2;
                cntLength =  63;
                dataLength = 226;
                writeLength = 229;
                ackLength = 230;
                ackReceived = 227;
                if(sigBytes != null) {
                    sigBytes = TagDetector.NTAG216F_ATQA;
                }
                break;
            default:
                break;
        }
    }
}
