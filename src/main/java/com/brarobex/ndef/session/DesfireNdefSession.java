package com.brarobex.ndef.session;

import android.nfc.NdefMessage;
import android.nfc.Tag;

import com.brarobex.sdk.desfire.CardType;
import com.brarobex.sdk.desfire.DesfireReader;
import com.brarobex.sdk.desfire.SecureCardChannel;

import java.io.IOException;

/**
 * A DESFire card found by DesfireReader, with its NDEF message.
 */
public class DesfireNdefSession {

    private final SecureCardChannel channel;

    DesfireNdefSession(SecureCardChannel channel) {
        this.channel = channel;
    }

    /**
     * Returns null unless DesfireReader recognises the tag as a DESFire card.
     */
    public static DesfireNdefSession open(Tag tag) {
        SecureCardChannel channel = DesfireReader.getInstance().detectCard(tag);
        return channel == null ? null : new DesfireNdefSession(channel);
    }

    public CardType getCardType() {
        return channel.getCardModel();
    }

    public void connect() throws IOException {
        channel.connectIfNeeded();
    }

    public NdefMessage readNdefMessage() {
        return channel.readNdefMessage();
    }
}
