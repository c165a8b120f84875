/*
 * Gives every TagListener callback an empty body, so a subclass overrides only the tag families it
 * handles. Callbacks it leaves alone are ignored when NfcTagReader.dispatchIntent reports such a
 * tag. The class is abstract although it declares no abstract methods, so it must be subclassed,
 * for example anonymously, before use.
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

public abstract class NoOpTagListener implements TagListener {
    /**
     * Also receives tags whose probe command failed or threw in dispatchIntent, not only tags that
     * answered.
     */
    @Override
    public void onMifareCard(MifareCard tag) {
    }

    @Override
    public void onSliTag(SliTag tag) {
    }

    @Override
    public void onSliLongTag(SliLongTag tag) {
    }

    @Override
    public void onSliSmallTag(SliSmallTag tag) {
    }

    @Override
    public void onSlixTag(SlixTag tag) {
    }

    @Override
    public void onSlix2Tag(Slix2Tag tag) {
    }

    @Override
    public void onSlixLongTag(SlixLongTag tag) {
    }

    @Override
    public void onSlixSmallTag(SlixSmallTag tag) {
    }

    @Override
    public void onNtag203(DefaultNtagReader tag) {
    }

    @Override
    public void onNtag210(Ntag210 tag) {
    }

    /**
     * Called for NTAG213, NTAG215 and NTAG216 tags alike.
     */
    @Override
    public void onNtag213(Ntag21x tag) {
    }

    /**
     * Called for both NTAG213F and NTAG216F tags.
     */
    @Override
    public void onNtag213F(Ntag216F tag) {
    }

    @Override
    public void onNtagI2c(NtagI2cConfig tag) {
    }

    @Override
    public void onMifareClassicSession(MifareClassicSession tag) {
    }

    @Override
    public void onUltralightTag(UltralightTag tag) {
    }

    @Override
    public void onUltralightAccess(UltralightAccess tag) {
    }

    @Override
    public void onUltralightEv1Tag(UltralightEv1Tag tag) {
    }

    @Override
    public void onDesfireNdefSession(DesfireNdefSession tag) {
    }

    @Override
    public void onTagSession(TagSession tag) {
    }
}
