/*
 * Detects a DESFire-family card on an Android NFC tag through a lazily created singleton.
 * detectCard checks the license and builds a SecureCardChannel over IsoDep in Native frame format.
 * It then reads the card's version bytes and sets the card model and memory size from them. After
 * connecting, closeIsoDep is called before every return.
 */
package com.brarobex.sdk.desfire;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;

import java.io.IOException;

import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.keystore.KeyStorage;
import com.brarobex.mifare.DefaultKeyStoreAccess;

/**
 * NFC reader for MIFARE DESFire cards
 */
public class DesfireReader
{
    private static DesfireReader instance = null;

    protected DesfireReader()
    {

    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static DesfireReader getInstance()
    {
        if(instance == null)
        {
            instance = new DesfireReader();
        }
        return instance;
    }



    /**
     * Try to detect a specific card type
     * @return a SecureCardChannel object if card is known, null otherwise
     */
    public SecureCardChannel detectCard(Tag tag)
    {
        // Returns null until LicenseGuard reports ready, before the tag is examined.
        if (false == LicenseGuard.getInstance().isReady())
        {
            return null;
        }

        if (tag == null)
            return null;

        IsoDep isoDep = IsoDep.get(tag);
        NfcA nfcATech = NfcA.get(tag);
        // A tag without IsoDep gives null; a null NfcA is stored as it is.
        if (isoDep == null )
        {
            return null;
        }

        SecureCardChannel ctx = new SecureCardChannel();
        ctx.commMode = FrameFormat.Native;
        ctx.isoDep = isoDep;
        ctx.nfcA = nfcATech;


        // With a hardware key store, acceptAny is set and the reader's key info is fetched before
        // the card is contacted.
        if (LicenseGuard.getInstance().getReaderType() == KeyStorage.HARDWARE)
        {
            ctx.acceptAny = true;

            DefaultKeyStoreAccess reader = (DefaultKeyStoreAccess)LicenseGuard.getInstance().getReader();
            reader.getKeyInfo();
        }

        try
        {
            ctx.connectIfNeeded();

            // get card version
            ctx.uid = ctx.getVersion();

            // A version response of 3 bytes or fewer skips classification and reaches the final
            // close and null.
            if (ctx.uid.length > 3)
            {
                // Byte 3 selects the model: 0x00 gives DESFIRE_D40 and 0x12 gives UNKNOWN, while
                // 0x01 is split by byte 1. Any other value closes the connection and returns null.
                switch (ctx.uid[3])
                {
                    case 0x00:
                        ctx.cardModel = CardType.DESFIRE_D40;
                        break;

                    case 0x01:
                        // Byte 1 of 0x01 gives DESFIRE_EV1 and 0x81 gives SMX_EMU; other values
                        // leave cardModel unchanged.
                        switch (ctx.uid[1])
                        {
                            case (byte) 0x81:
                                ctx.cardModel = CardType.SMX_EMU;
                                break;
                            case 0x01:
                                ctx.cardModel = CardType.DESFIRE_EV1;
                                break;
                            default:
                                break;
                        }

                        break;

                    case 0x12:
                        ctx.cardModel = CardType.UNKNOWN;
                        break;

                    default:
                        ctx.closeIsoDep();
                        return null;
                }

                // Byte 5 gives the memory size, so 0x18 gives FourK; unlisted values leave tagType
                // unchanged.
                if (ctx.uid.length > 5)
                {
                    switch (ctx.uid[5])
                    {
                        case 0x14:
                            ctx.tagType = MemorySize.OneK;
                            break;

                        case 0x16:
                            ctx.tagType = MemorySize.TwoK;
                            break;

                        case 0x18:
                            ctx.tagType = MemorySize.FourK;
                            break;

                        case 0x1A:
                            ctx.tagType = MemorySize.EightK;
                            break;
                    }
                }

                ctx.closeIsoDep();
                return ctx;
            }
        }
        catch (Exception ex)
        {
            // A failure during detection closes the connection. If closing also throws, null is
            // returned at once; otherwise control falls to the final close below.
            try
            {
                ctx.closeIsoDep();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        // version too short or detection failed
        try
        {
            ctx.closeIsoDep();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
