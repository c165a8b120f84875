package com.brarobex.ndef.session;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.b.a.licensecheck.LicenseGuard;

import java.io.IOException;

/**
 * A session with an ISO-DEP (ISO/IEC 14443-4) tag that is not a DESFire EV1.
 */
public class TagSession {

    /**
     * SELECT by name of the NFC Forum NDEF tag application D2760000850101.
     */
    private static final byte[] SELECT_NDEF_APPLICATION = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07,
            (byte) 0xD2, 0x76, 0x00, 0x00, (byte) 0x85, 0x01, 0x01, 0x00};

    private final IsoDep isoDep;

    TagSession(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    /**
     * Returns null unless the license guard is ready and the tag speaks ISO-DEP.
     */
    public static TagSession open(Tag tag) {
        IsoDep isoDep = tag != null && LicenseGuard.getInstance().isReady() ? IsoDep.get(tag) : null;
        return isoDep == null ? null : new TagSession(isoDep);
    }

    public void connect() throws IOException {
        if (!isoDep.isConnected()) {
            isoDep.connect();
        }
    }

    /**
     * True when the tag holds the NDEF application (status word 9000 to its SELECT).
     */
    public boolean isPresent() throws IOException {
        byte[] rx = isoDep.transceive(SELECT_NDEF_APPLICATION);
        return rx != null && rx.length >= 2 && rx[rx.length - 2] == (byte) 0x90 && rx[rx.length - 1] == 0x00;
    }

    public void disconnect() throws IOException {
        isoDep.close();
    }
}
