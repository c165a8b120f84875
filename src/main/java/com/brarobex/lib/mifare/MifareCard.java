package com.brarobex.lib.mifare;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.error.TagException;

import java.io.IOException;

/**
 * A MIFARE Classic card. Sector keys come from the key store that LicenseGuard holds, by slot and
 * member index as KeyStoreAccess.readKey takes them.
 */
public class MifareCard {

    protected final MifareClassic mifareClassic;

    protected MifareCard(MifareClassic mifareClassic) {
        this.mifareClassic = mifareClassic;
    }

    /**
     * Returns null unless the license guard is ready and the tag speaks MIFARE Classic.
     */
    public static MifareCard open(Tag tag) {
        MifareClassic classic = classicOf(tag);
        return classic == null ? null : new MifareCard(classic);
    }

    /**
     * The tag's MIFARE Classic technology, or null unless the license guard is ready and the tag speaks it.
     */
    protected static MifareClassic classicOf(Tag tag) {
        return tag != null && LicenseGuard.getInstance().isReady() ? MifareClassic.get(tag) : null;
    }

    public void connect() throws IOException {
        if (!mifareClassic.isConnected()) {
            mifareClassic.connect();
        }
    }

    public void close() throws IOException {
        mifareClassic.close();
    }

    public boolean authenticateSectorWithKeyA(int sector, int keySlot, int keyIndex) throws TagException, IOException {
        return mifareClassic.authenticateSectorWithKeyA(sector, readKey(keySlot, keyIndex));
    }

    public boolean authenticateSectorWithKeyB(int sector, int keySlot, int keyIndex) throws TagException, IOException {
        return mifareClassic.authenticateSectorWithKeyB(sector, readKey(keySlot, keyIndex));
    }

    /**
     * Reads one 16-byte block; its sector must be authenticated first.
     */
    public byte[] readBlock(int blockIndex) throws IOException {
        return mifareClassic.readBlock(blockIndex);
    }

    private static byte[] readKey(int keySlot, int keyIndex) throws TagException {
        byte[] key = LicenseGuard.getInstance().getReader().readKey(keySlot, (byte) keyIndex);
        if (key == null || key.length != MifareClassic.KEY_DEFAULT.length) {
            throw new TagException("No MIFARE key in slot " + keySlot + " index " + keyIndex, 2);
        }
        return key;
    }
}
