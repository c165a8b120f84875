package com.brarobex.sdk.util;

/**
 * DESFire frame helpers: byte joins, the rotations of the authentication and the native (CRC16)
 * and EV1 (CRC32) checksums; the hex and bit helpers come from CryptoUtil.
 */
public class ByteUtils extends CryptoUtil {

    public static byte[] appendByte(byte[] data, byte tail) {
        return concat(data, new byte[] {tail});
    }

    public static byte[] prependByte(byte head, byte[] data) {
        return concat(new byte[] {head}, data);
    }

    public static byte[] join(byte[] first, byte[] second) {
        return concat(first, second);
    }

    public static byte[] join(byte head, byte[] data) {
        return prependByte(head, data);
    }

    public static byte[] concatAfter(byte head, byte[][] parts) {
        return prependByte(head, concat(parts));
    }

    public static byte[] reverse(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[data.length - 1 - i];
        }
        return out;
    }

    /** Moves the first byte to the end (RndA', RndB'). */
    public static byte[] rotateLeft(byte[] data) {
        return concat(java.util.Arrays.copyOfRange(data, 1, data.length), new byte[] {data[0]});
    }

    /** ISO/IEC 14443-3 CRC_A (initial value 0x6363), low byte first on the wire. */
    public static int crc16(byte[] data) {
        int crc = 0x6363;
        for (byte b : data) {
            int ch = (b ^ crc) & 0xFF;
            ch = (ch ^ (ch << 4)) & 0xFF;
            crc = ((crc >> 8) ^ (ch << 8) ^ (ch << 3) ^ (ch >> 4)) & 0xFFFF;
        }
        return crc;
    }

    /** DESFire EV1 CRC32: IEEE 802.3 polynomial, reflected, initial 0xFFFFFFFF, no final inversion. */
    public static int crc32(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xEDB88320 : 0);
            }
        }
        return crc;
    }

    /** True when the last two bytes are the CRC16 of the rest, low byte first. */
    public static boolean verifyCrc16(byte[] data) {
        if (data.length < 2) {
            return false;
        }
        int crc = crc16(java.util.Arrays.copyOf(data, data.length - 2));
        return (byte) crc == data[data.length - 2] && (byte) (crc >> 8) == data[data.length - 1];
    }

    /** True when the last four bytes are the CRC32 of the rest, low byte first. */
    public static boolean verifyCrc32(byte[] data) {
        if (data.length < 4) {
            return false;
        }
        int crc = crc32(java.util.Arrays.copyOf(data, data.length - 4));
        return bytesToInt(reverse(java.util.Arrays.copyOfRange(data, data.length - 4, data.length))) == crc;
    }
}
