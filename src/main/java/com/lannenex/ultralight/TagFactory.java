/*
 * Detects which Ultralight family an NFC tag belongs to and builds the matching wrapper object.
 * getInstance hands out one shared factory. isSupported only checks that NfcA and MifareUltralight
 * views exist, storing ATQA and SAK in static fields on the way. createTag returns null unless
 * LicenseGuard reports ready; otherwise it probes the tag with command 0x60, then with command
 * 0x1A, and picks UltralightEv1Tag, UltralightAccess or UltralightTag in that order, closing the
 * connection between probes.
 */
package com.lannenex.ultralight;

import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;

import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.keystore.KeyStorage;
import com.brarobex.mifare.DefaultKeyStoreAccess;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;

public class TagFactory {

    /**
     * Byte table read by decode to build log texts; some of its entries also serve as decode
     * arguments.
     */
    private static final byte[] encoded = {105,-57,-3,63,-7,-24,-14,1,-27,-13,-14,-17,-28,-27,9,-11,-18,-33,-11,-19,-23,-58,67,-61,-44,-13,-11,-33,-3,0,-39,-24,-14,1,-27,-13,-14,-17,-28,68,-64,-33,-33,1,-28,-8,-31,-1,-29,-17,15,-29,-22,-46,-31,68,-64,-33,-33,1,-28,-8,-31,-1,-29,-17,67,-68,-29,-22};

    /**
     * Created lazily by getInstance and then reused.
     */
    private static TagFactory instance = null;
    /**
     * Static, so the last createTag call that found an NfcA view overwrites it for every caller.
     */
    public static NfcA nfcA = null;
    /**
     * Overwritten by each isSupported call whose tag has an NfcA view, even when the Ultralight
     * check then fails.
     */
    public static byte[] atqa = null;
    public static short sak = 0;

    /**
     * Initialize Factory
     */
    protected TagFactory() {}

    /**
     * Return instance of {@code TagFactory}.
     * @return instance of TagFactory
     */
    public static TagFactory getInstance() {
        // First call creates the factory; later calls return the same object.
        if (instance == null) {
            instance = new TagFactory();
        }
        return instance;
    }


    // Decodes a string from the encoded table
    private static String decode(final int start, final int lengthFactor, final int seed) {
        byte[] bytes;
        int value;
        // Output length is 33 - lengthFactor * 15, so lengthFactor 0 gives 33 bytes and 1 gives
        // 18.
        bytes = new byte[33 - lengthFactor * 15];
        value = 71 + seed * 2;
        // Each next byte is the previous value minus encoded[start + 5 + pos] minus 16; the loop
        // breaks after the last byte, so it reads only length - 1 table entries.
        for (int pos = 0; ; pos++)
        {
            bytes[pos] = (byte) value;
            if (pos + 1 == bytes.length) {
                break;
            }
            value -= encoded[(start + 4 + pos + 1)];
            value -= 16;
        }
        // This String constructor uses each byte as the low 8 bits of a char with high byte 0.
        String s = new String(bytes, 0);
        return s;
    }

    public boolean isSupported(Tag tag) {

        Logger.log(decode(encoded[47], encoded[7], -encoded[4]).intern(),
                decode(encoded[50] + 1, encoded[29], encoded[7]).intern() + tag);

        if(tag != null) {
            // The local nfcA shadows the static field, so this method leaves the static nfcA
            // unchanged.
            NfcA nfcA = NfcA.get(tag);
            if (nfcA != null) {
                atqa = nfcA.getAtqa();
                sak = nfcA.getSak();
                MifareUltralight ul = MifareUltralight.get(tag);
                if (ul != null) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Creates a {@code UltralightBase} object corresponding to the given
     * {@code Tag} object. Depending on the card type, the
     * matching subclass will be generated.
     * @param tagObject {@code Tag} object which was created from an
     *			  intent by NFC dispatch process
     * @return {@code UltralightBase} object representing the physical tag
     * or null if the tag type is not supported
     */
    public UltralightBase createTag(Tag tagObject) {

        Logger.log(decode(encoded[47], encoded[7], -encoded[4]).intern(),
                decode(48, encoded[7], encoded[29]).intern() + tagObject);

        // A null tag fails here, before the license check.
        if (tagObject == null)
            throw new NullPointerException();

        // Without a ready license nothing is sent to the tag and null is returned.
        if (LicenseGuard.getInstance().isReady()) {

            NfcA nfcA = NfcA.get(tagObject);
            if (nfcA == null)
                return null;

            // Written through the instance, but this sets the shared static field.
            this.nfcA = nfcA;

            MifareUltralight ultralight = MifareUltralight.get(tagObject);

            UltralightBase tag = null;

            // Without a MifareUltralight view tag stays null and the method returns null.
            if (ultralight != null) {

                // Check if an Ultralight EV1 tag is connected
                try {
                    byte[] pages = {(byte) 0x60};
                    ultralight.connect();
                    byte[] response = ultralight.transceive(pages);

                    if (response != null) {

                        // Only an 8-byte reply starting with 0 counts as an EV1 answer; then the
                        // third byte must be 3, otherwise null is returned at once and no later
                        // probe runs.
                        if (response.length == 8
                                && response[0] == 0) {

                            // other product types are not supported
                            if (response[2] != 3) {
                                return tag;
                            }
                            // var 11/21 tag
                            try {
                                // The constructor resends 0x60 and may throw; the exception is
                                // swallowed, tag stays null and the 0x1A probe runs next.
                                tag = new UltralightEv1Tag(ultralight);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                } catch (IOException e) {
                    // On a failed probe the link is reset so the next probe can still talk to the
                    // tag.
                    try {
                        ultralight.close();
                        ultralight.connect();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }

                // Check if a tag answering the authentication command is connected
                if (tag == null) {
                    try {
                        // Closed before reconnecting so the 0x1A probe starts on a fresh
                        // connection.
                        ultralight.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        ultralight.connect();
                        byte[] pages = {(byte) 0x1A, (byte) 0};
                        byte[] response = ultralight.transceive(pages);

                        if (response != null) {
                            // A 9-byte reply whose first byte is 0xAF selects UltralightAccess.
                            if (response.length == 9
                                    && (response[0] & 0xFF) == 0xAF) {

                                tag = new UltralightAccess(ultralight);

                                // With a hardware reader the static UltralightAccess.enabled flag
                                // is set and key info is fetched; the cast throws
                                // ClassCastException if the reader is not a DefaultKeyStoreAccess.
                                if (LicenseGuard.getInstance().getReaderType()
                                        == KeyStorage.HARDWARE) {

                                    UltralightAccess.enabled = true;

                                    DefaultKeyStoreAccess dksa = (DefaultKeyStoreAccess) LicenseGuard.getInstance().getReader();
                                    dksa.getKeyInfo();
                                }

                            }
                        }
                    } catch (IOException e) {
                        try {
                            ultralight.close();
                            ultralight.connect();
                        } catch (IOException err) {
                            err.printStackTrace();
                        }
                    }
                }

                // fall back on classic Ultralight
                if (tag == null) {
                    // Reached when neither probe picked a type.
                    tag = new UltralightTag(ultralight);
                }

                try {
                    // The wrapper is returned with the link closed, unless close itself fails.
                    ultralight.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return tag;
        } else {
            return null;
        }
    }


}
