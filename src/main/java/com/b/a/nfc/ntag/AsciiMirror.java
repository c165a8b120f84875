package com.b.a.nfc.ntag;

public enum AsciiMirror {

    /**
     * Disables ASCII mirror.
     */
    NO_ASCII_MIRROR((byte) 0x0),

    /**
     * UID ASCII mirror is enabled.
     */
    UID_ASCII_MIRROR((byte) 0x1),

    /**
     * NFC counter ASCII mirror is enabled.
     */
    NFC_CNT_ASCII_MIRROR((byte) 0x2),

    /**
     * Both UID and NFC counter ASCII mirror are enabled.
     */
    UID_NFC_CNT_ASCII_MIRROR((byte) 0x3);

    private byte code = 0;

    private AsciiMirror(byte code) {
        this.code = code;
    }
}
