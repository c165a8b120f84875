/*
 * Receives the typed tag object chosen by NfcTagReader.dispatchIntent; at most one method is
 * called per intent, and only after that branch's checks pass.
 */
package com.brarobex.sdk.reader;

import com.b.a.nfc.reader.MifareClassicSession;
import com.lannenex.iso15693.Slix2Tag;
import com.lannenex.iso15693.SlixLongTag;
import com.lannenex.iso15693.SlixSmallTag;
import com.lannenex.iso15693.SlixTag;
import com.lannenex.iso15693.SliLongTag;
import com.lannenex.iso15693.SliSmallTag;
import com.lannenex.iso15693.SliTag;
import com.brarobex.lib.mifare.MifareCard;
import com.b.a.nfc.ntag.DefaultNtagReader;
import com.b.a.nfc.ntag.Ntag210;
import com.b.a.nfc.ntag.Ntag216F;
import com.b.a.nfc.ntag.Ntag21x;
import com.b.a.nfc.ntag.NtagI2cConfig;
import com.lannenex.ultralight.UltralightAccess;
import com.lannenex.ultralight.UltralightEv1Tag;
import com.lannenex.ultralight.UltralightTag;
import com.brarobex.ndef.session.DesfireNdefSession;
import com.brarobex.ndef.session.TagSession;

public interface TagListener {

    /**
     * Called with a newly opened MifareCard, including when the probe in dispatchIntent fails.
     */
    void onMifareCard(MifareCard tag);

    void onSliTag(SliTag tag);

    void onSliLongTag(SliLongTag tag);

    void onSliSmallTag(SliSmallTag tag);

    void onSlixTag(SlixTag tag);

    /**
     * Called only after verifySignature passed and the tag was closed.
     */
    void onSlix2Tag(Slix2Tag tag);

    void onSlixLongTag(SlixLongTag tag);

    void onSlixSmallTag(SlixSmallTag tag);

    void onNtag203(DefaultNtagReader tag);

    /**
     * Called only after checkSignature succeeded, with the tag already closed.
     */
    void onNtag210(Ntag210 tag);

    void onNtag213(Ntag21x tag);

    void onNtag213F(Ntag216F tag);

    void onNtagI2c(NtagI2cConfig tag);

    void onMifareClassicSession(MifareClassicSession tag);

    void onUltralightTag(UltralightTag tag);

    void onUltralightAccess(UltralightAccess tag);

    /**
     * Called only when verifyTag returned true.
     */
    void onUltralightEv1Tag(UltralightEv1Tag tag);

    /**
     * Called only when the card type is DESFIRE_EV1.
     */
    void onDesfireNdefSession(DesfireNdefSession tag);

    /**
     * Called after the session was connected, found present and disconnected.
     */
    void onTagSession(TagSession tag);
}
