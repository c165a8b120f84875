package com.b.a.nfc.reader;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import com.brarobex.lib.mifare.MifareCard;

/**
 * A MIFARE Plus card in security level 1, used with the MIFARE Classic commands. dispatchIntent
 * picks it when the card answers 0x90 to the level 1 AES authentication (0x76, key 0x9004).
 */
public class MifareClassicSession extends MifareCard {

    MifareClassicSession(MifareClassic mifareClassic) {
        super(mifareClassic);
    }

    /**
     * Returns null unless the license guard is ready and the tag speaks MIFARE Classic.
     */
    public static MifareClassicSession fromTag(Tag tag) {
        MifareClassic classic = classicOf(tag);
        return classic == null ? null : new MifareClassicSession(classic);
    }
}
