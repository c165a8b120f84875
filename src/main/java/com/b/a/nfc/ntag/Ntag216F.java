/*
 * Reader for the NTAG216F type, with its whole layout set by Ntag21x.
 */
package com.b.a.nfc.ntag;

public class Ntag216F extends Ntag21x {

    private static final byte[] EMPTY2 = new byte[]{};

    private byte[] pageBytes = null;

    Ntag216F(TagType type) {
        super(type);
    }

}
