package com.brarobex.sdk.desfire;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;

import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.error.ExtendedTagException;
import com.brarobex.error.TagException;
import com.fenratec.mifare.KeyStoreImpl;
import com.brarobex.sdk.util.ByteUtils;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Instances can only be created from this package, because the constructor is package-private.
 * Each one binds one card link: isoDep carries every frame, and the fields below hold the per-link
 * session that commands read and update in sequence.
 */
public class SecureCardChannel {

    /**
     * Source bytes for decode; every log text, every exception text and the algorithm names handed
     * to Cipher and SecureRandom in this class are produced from it at run time.
     */
    private static final byte[] stringTable = {};
    /**
     * Used in several decode calls in place of a table entry; it is not reassigned anywhere in
     * this class.
     */
    private static int stringIndex = 14;
    private static byte[] emptyBytes = {};
    /**
     * Two-byte ISO file id selected with sendIsoCommandWithCla in detectNdef and readNdefMessage;
     * the callers pass it through ByteUtils.reverse, and the send method reverses it again before
     * transmitting.
     */
    private static byte[] ccFileId = {-31, 16};
    /**
     * Second file id selected in the ISO branch of detectNdef; the two bytes read from offset 9
     * after this selection name the file that is selected next.
     */
    private static byte[] fileBytes = {-31, 3};
    /**
     * Selected by readNdefMessage in ISO framing; after this selection offset 0 is read as a
     * two-byte length and the message body is read from offset 2.
     */
    private static byte[] ndefFileId = {-31, 4}; //NDEF File Id
    /**
     * Maps a single status byte to its message. checkStatusWord and checkResponse raise with it,
     * except for 0x00, 0x0C and 0xAF, which are listed but let through.
     */
    private static HashMap<Byte, String> statusNames = new HashMap<>();
    /**
     * Maps two-byte status pairs to messages; lookupStatusName scans its keys against the last two
     * bytes of a reply.
     */
    private static HashMap<BytePair, String> statusPairNames;
    /**
     * One display string per CardType, including UNKNOWN, filled in the static block.
     */
    private static EnumMap<CardType, String> typeNames;

    MemorySize tagType = MemorySize.UNKNOWN;
    CardType cardModel = CardType.UNKNOWN;
    byte[] uid = null;
    /**
     * Link used for every transceive in this class. It must be assigned before any command is
     * sent; connectIfNeeded and closeIsoDep manage its connection.
     */
    IsoDep isoDep = null;
    /**
     * Optional second technology handle for the same tag. connectIfNeeded closes it before
     * connecting isoDep, because Android allows only one technology of a tag to be connected at a
     * time.
     */
    NfcA nfcA = null;
    /**
     * Result of the most recent detectNdef; readNdefMessage reads it to decide whether to read a
     * message at all.
     */
    private boolean ndefFound = false;

    private byte[] lastFrame = null;
    /**
     * Selection state: the application id after selectApplication, -1 after an ISO select, and 0
     * after formatCard, commitTransaction or a fresh connect. readValueList and writeWithMac
     * refuse to run unless it is 0, and authenticateFull reads it when building the key number
     * byte.
     */
    private int securityLevel = 0;
    /**
     * Chooses the padding block size, the checksum (CRC16 or CRC32), the cipher helper and the MAC
     * scheme for all secured traffic. Only a completed authenticateWithKey changes it.
     */
    private CryptoType cryptoMode = CryptoType.Native;
    /**
     * Key number of the last successful authentication. buildSecureCommand compares it with the
     * key being changed to choose between the same-key and other-key layouts.
     */
    private int keyNumber = 0;
    /**
     * Chaining value shared by cbcCrypt, cbcCryptAlt and the CMAC paths through computeMac and
     * verifyMac. Each of them leaves the last block here, so the next secured command continues
     * the same chain. It is zeroed after authentication and on a fresh connect.
     */
    private byte[] iv = null;
    /**
     * Set only when authenticateWithKey completes. It is cleared at the start of
     * authenticateWithKey, by selectApplication, by a fresh connect and, at securityLevel 0, by
     * authenticateFull. While it is true with a non-Native cryptoMode, exchange MACs plain
     * commands and verifies MACs on plain replies.
     */
    private boolean authenticated = false;
    /**
     * Holds a copy of the long-term key while authenticateWithKey runs, so the handshake is
     * computed with it. It is then overwritten in place with bytes of the two random numbers and
     * becomes the session key.
     */
    private byte[] sessionKey = null;
    /**
     * Framing for new commands: Native sends the command byte with its parameters, and ISO selects
     * the wrapped form handled by DesfireCommand and DesfireResponse. setCommMode changes it, and
     * each command and response is built with its current value.
     */
    FrameFormat commMode = FrameFormat.Native;
    private DesfireCommand pendingRequest = null;
    /**
     * When true, exchange sends nothing and both key methods return at once, leaving all state
     * unchanged.
     */
    boolean closed = false;
    /** Set by DesfireReader when the key store is a hardware one */
    boolean acceptAny = false;

    /**
     * Runs once at class load. The single-byte keys are written as signed bytes, so -99 is 0x9D,
     * -81 is 0xAF and -16 is 0xF0.
     */
    static
    {
        statusNames.put((byte) 0x00, decode(-stringTable[34], stringTable[16], 3415));
        statusNames.put((byte) 0x0c, decode(stringTable[149], stringTable[9], stringTable[9] | 0x17d2));
        statusNames.put((byte) 0x0e, decode(-stringTable[34], stringTable[33], stringTable[33] | 0xe12));
        statusNames.put((byte) 0x1c, decode(stringTable[10], stringTable[569], 6566));
        statusNames.put((byte) 0x1e, decode(stringTable[10], stringIndex, 4521));
        statusNames.put((byte) 0x40, decode(stringTable[149], stringTable[7], 1160));
        statusNames.put((byte) 0x7e, decode(stringTable[3488], stringTable[16], 841));

        statusNames.put((byte) -99, decode(stringTable[1833], stringTable[30], 1995));
        statusNames.put((byte) -98, decode(stringTable[1833], stringIndex, 773));
        statusNames.put((byte) -96, decode(stringTable[383], stringTable[51], 3769));
        statusNames.put((byte) -95, decode(stringTable[383], stringTable[1483], 4677));
        statusNames.put((byte) -82, decode(stringTable[383], stringTable[569], 5546));

        statusNames.put((byte) -81, decode(stringTable[383], stringTable[607], 758));
        statusNames.put((byte) -66, decode(stringTable[409], stringTable[232], 2076));
        statusNames.put((byte) -63, decode(stringTable[100], stringTable[569], 4105));
        statusNames.put((byte) -54, decode(stringTable[100], stringIndex, 4592));
        statusNames.put((byte) -51, decode(stringTable[100], stringTable[211], 4746));

        statusNames.put((byte) -50, decode(stringTable[100], stringTable[7], stringTable[7] | 0x405));
        statusNames.put((byte) -34, decode(stringTable[697], stringIndex, 637));
        statusNames.put((byte) -18, decode(stringTable[1133], stringTable[16], stringTable[16] | 0x1274));
        statusNames.put((byte) -16, decode(stringTable[40], stringTable[232], stringTable[232] | 0xe62));
        statusNames.put((byte) -15, decode(stringTable[40], stringTable[569], 1432));

        // The pair keys are signed bytes too: (98, -126) is 0x62 0x82, (105, -123) is 0x69 0x85
        // and (-112, 0) is 0x90 0x00.
        statusPairNames = new HashMap<>();
        statusPairNames.put(new BytePair((byte) 98, (byte) -126), decode(stringTable[1133], stringTable[305], 309));
        statusPairNames.put(new BytePair((byte) 101, (byte) -127), decode(stringTable[794], stringTable[1133], 4484));

        statusPairNames.put(new BytePair((byte) 103, (byte) 0), decode(stringTable[1810], stringTable[16], 246));
        statusPairNames.put(new BytePair((byte) 105, (byte) -126), decode(stringTable[40], stringTable[25], 3139));
        statusPairNames.put(new BytePair((byte) 105, (byte) -123), decode(stringTable[40], stringTable[276], 1952));

        statusPairNames.put(new BytePair((byte) 106, (byte) -126), decode(stringTable[1810], stringTable[319], 3626));
        statusPairNames.put(new BytePair((byte) 106, (byte) -122), decode(stringTable[1810], stringTable[794], 2329));
        statusPairNames.put(new BytePair((byte) 106, (byte) -121), decode(stringTable[1810], stringTable[305], 5080));

        statusPairNames.put(new BytePair((byte) 107, (byte) 0), decode(stringTable[1810], stringTable[276], 2433));
        statusPairNames.put(new BytePair((byte) 108, (byte) 0), decode(stringTable[40], stringTable[755], 6476));
        statusPairNames.put(new BytePair((byte) 109, (byte) 0), decode(stringTable[10], stringTable[227], 6293));
        statusPairNames.put(new BytePair((byte) 110, (byte) 0), decode(stringTable[1810], stringTable[45], 4868));

        statusPairNames.put(new BytePair((byte) 111, (byte) 0), decode(stringTable[149], stringTable[1721], stringTable[1721] | 0x14a));
        statusPairNames.put(new BytePair((byte) -112, (byte) 0), decode(stringTable[100], stringTable[30], stringTable[30] | 0x10c1));

        typeNames = new EnumMap<>(CardType.class);
        typeNames.put(CardType.DESFIRE_D40, decode(stringTable[794], stringTable[38], stringTable[38] | 0xb44));
        typeNames.put(CardType.DESFIRE_EV1, decode(stringTable[794], stringTable[38], 5754));
        typeNames.put(CardType.SMX_EMU, decode(stringTable[794], stringTable[232], 963));
        typeNames.put(CardType.LEGIC_ATC4096, decode(stringTable[794], stringTable[569], 5635));
        typeNames.put(CardType.UNKNOWN, decode(stringTable[693], stringTable[73], 5540));
    }

    /**
     * Leaves every field at its declared default, so package code has to set isoDep (and nfcA if
     * used) before any command is sent.
     */
    SecureCardChannel() {}

    public final CardType getCardModel() {
        return cardModel;
    }

    /**
     * Sends command 0x54 with one parameter byte. The byte is marked Enciphered, so exchange adds
     * a checksum, pads it and encrypts it under the current session; the reply is expected to
     * carry a MAC.
     */
    public final void sendByteCommand(byte command) throws ExtendedTagException, IOException {
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[383], stringIndex | 0xf60) + (int) command);
        DesfireCommand req = new DesfireCommand((byte) 0x54, null, new byte[] {command}, CommMode.Enciphered, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.MACed, commMode);
        this.exchange(req, rsp);
        // The reply status is judged from sw1 and sw2 by checkResponse rather than by the response
        // object itself.
        checkResponse(rsp);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[706], 1120));
    }

    /**
     * Sends command 0x5A with the three-byte application id. On success it records that id as the
     * new selection and drops the authenticated flag, so no later command treats the previous key
     * session as valid.
     */
    public final void selectApplication(int app) throws ExtendedTagException, IOException {
        // Ids above 0xFFFFFF would lose bits in the three-byte encoding, so they are refused with
        // code 2.
        if (app > 0xffffff) throw new ExtendedTagException(decode(stringTable[530], stringTable[1163], 1602), 2);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[530], stringTable[12], 1874) + app);
        // intToBytes gives the id little-endian: 0x123456 goes out as 56 34 12.
        DesfireCommand req = new DesfireCommand((byte) 0x5a, intToBytes(app, 3), CommMode.Plain, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
        this.exchange(req, rsp);
        // In ISO framing the two trailing status bytes are checked as a pair; in Native framing
        // checkResponse looks at sw1 and sw2.
        if (commMode == FrameFormat.ISO) checkFinalResponse(new byte[] {rsp.sw1, rsp.sw2});
        else checkResponse(rsp);
        // A non-zero id here blocks readValueList and writeWithMac until application 0 is selected
        // or the link is reopened.
        securityLevel = app;
        authenticated = false;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[530], stringTable[12], 3072));
    }

    /**
     * Sends command 0xCA through writeWithMac. The body is three little-endian bytes of key, then
     * the version byte, then a byte that ORs offset with keyType.code. It only runs at
     * securityLevel 0.
     */
    public final void authenticate(int key, byte version, int offset, KeyAlgorithm keyType) throws ExtendedTagException, IOException {
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[697], stringTable[697] | 0x150a) + key
                + decode(stringTable[15], stringTable[30], 5293) + (int) version
                + decode(stringTable[15], stringTable[16], 1477) + offset
                + decode(stringTable[15], stringTable[9], 689) + keyType.name());
        if (key > 0xffffff) throw new ExtendedTagException(decode(stringTable[316], stringTable[416], 4337), 2);
        // offset must lie in 0..14 inclusive; a value outside that range raises code 2 before
        // anything is sent.
        if ((offset > 14) | (offset < 0)) throw new ExtendedTagException(decode(stringTable[316], stringTable[1833], 3161), 2);
        writeWithMac(intToBytes(key, 3), version, (byte) ((byte) offset | keyType.code), null);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[706], 2193));
    }

    /**
     * Sends the same 0xCA request as authenticate, plus the 0x20 flag in the option byte and a
     * trailer made of the two-byte file id followed by the name.
     */
    public final void authenticateWithFileId(int key, byte version, int offset, KeyAlgorithm keyType, byte[] fileId, byte[] name)
            throws ExtendedTagException, IOException {
        if (name == null) throw new NullPointerException(decode(stringTable[316], stringTable[383], 5771));
        if (fileId == null) throw new NullPointerException(decode(stringTable[316], stringTable[383], 3917));
        // The name must be 1 to 16 bytes and fileId exactly 2 bytes. The null checks come first,
        // so these length reads cannot hit a null.
        if ((name.length <= 0) | (name.length > 16))
            throw new ExtendedTagException(decode(stringTable[316], stringTable[693], 5180), 2);
        if (fileId.length != 2) throw new ExtendedTagException(decode(stringTable[316], stringTable[1133], 2292), 2);
        if ((offset < 0) | (offset > 14)) throw new ExtendedTagException(decode(stringTable[316], stringTable[1833], 3161), 2);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[697], stringTable[697] | 0x150a) + key
                + decode(stringTable[15], stringTable[30], 5293) + (int) version
                + decode(stringTable[15], stringTable[16], 1477) + offset
                + decode(stringTable[15], stringTable[9], 689) + keyType.name()
                + decode(stringTable[15], stringTable[9], stringTable[9] | 0x8e2) + ByteUtils.toHex(fileId)
                + decode(stringTable[15], stringTable[9], stringTable[9] | 0xa36) + ByteUtils.toHex(name));
        // With offset 5 the option byte is 0x25 OR keyType.code. The trailer is fileId then name,
        // for example 2 + 7 = 9 bytes for a seven-byte name.
        writeWithMac(intToBytes(key, 3), version, (byte) ((byte) offset | 0x20 | keyType.code), ByteUtils.append(fileId, name));
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[706], 2193));
    }

    /**
     * Performs one of three challenge-response handshakes, chosen by type, and keeps the derived
     * session. Each branch draws a reader random rndA and fetches the card's encrypted challenge
     * (0x0A, 0x1A or 0xAA followed by keyNo in Native framing), recovering it as rndB. It then
     * sends rndA followed by rndB rotated left, and checks the card's final answer against rndA
     * rotated left. keyNumber, cryptoMode and authenticated are updated at the end, once a branch
     * has finished without throwing.
     */
    public final void authenticateWithKey(CryptoType type, int keyIndex, byte keyVersion, int keyNo, byte divByte, byte[] divData) throws TagException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[383], stringTable[383], stringTable[383] | 0xb00) + type.name()
                + decode(stringTable[15], stringTable[84], 4876) + keyIndex
                + decode(stringTable[15], stringTable[33], 4883) + (int) keyVersion
                + decode(stringTable[15], stringTable[33], 6978) + keyNo
                + decode(stringTable[15], stringTable[33], stringTable[33] | 0x1313) + (int) divByte
                + decode(stringTable[15], stringTable[7], 5827) + ByteUtils.toHex(divData));

        // A closed channel returns silently, with no key lookup and no state change.
        if (closed) return;
        // Without divData the stored key is read by index and version. With divData the reader
        // must be a KeyStoreImpl, otherwise the cast throws ClassCastException, and
        // computeAuthResponse supplies the diversified key.
        byte[] kd = divData == null ? LicenseGuard.getInstance().getReader().readKey(keyIndex, keyVersion) : ((KeyStoreImpl) LicenseGuard.getInstance().getReader()).computeAuthResponse(keyIndex, keyVersion, divByte, divData);
        if (kd == null) throw new NullPointerException(decode(stringTable[697], stringTable[1133], 465));
        byte[] ka;
        // An 8-byte key is doubled to 16 bytes (K followed by K), so the cipher always sees 16 or
        // 24 bytes; any other length is rejected with code 2.
        if (kd.length == 8) ka = ByteUtils.append(kd, kd);
        else if ((kd.length == 16) | (kd.length == 24)) ka = Arrays.copyOf(kd, kd.length);
        else throw new ExtendedTagException(decode(stringTable[697], stringTable[406], 1673), 2);
        // The cipher helpers all key on sessionKey, so the handshake below runs under this copy of
        // the long-term key until the arraycopy steps replace its bytes.
        sessionKey = Arrays.copyOf(ka, ka.length);
        // Cleared before any frame is sent, so a failure anywhere in the handshake leaves the
        // channel unauthenticated and exchange does no MAC work on plain traffic.
        authenticated = false;

        switch (type) {
            case Native: {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(-stringTable[2357], stringTable[1133], 6002) + keyNo);
                byte[] auth = new byte[8]; //Random challenge from reader
                try {
                    // The algorithm name comes from decode. If the platform lacks it, the
                    // NoSuchAlgorithmException is logged and rethrown unwrapped.
                    SecureRandom.getInstance(decode(stringTable[416], stringTable[84], stringTable[84] | 0x708)).nextBytes(auth);
                } catch (NoSuchAlgorithmException e) {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[755], stringTable[58], stringTable[84]));
                    throw e;
                }
                try {
                    byte[] challenge;
                    switch (commMode) {
                        case Native: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[1483], stringTable[1483] | 0x564));
                            // Native framing: the frame is 0x0A then the key number. The first
                            // reply byte is a status checked by checkStatusWord, and the rest is
                            // the encrypted challenge.
                            byte[] rx = isoDep.transceive(ByteUtils.prependByte((byte) 0x0a, new byte[] {(byte) keyNo}));
                            checkStatusWord(rx);
                            challenge = Arrays.copyOfRange(rx, 1, rx.length);
                            break;
                        }
                        case ISO: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[1483], stringTable[1483] | 0x564));
                            // ISO framing sends an empty frame here and takes everything before
                            // the two trailing status bytes as the challenge.
                            byte[] rx = isoDep.transceive(new byte[] {});
                            checkFinalResponse(rx);
                            challenge = Arrays.copyOfRange(rx, 0, rx.length - 2);
                            break;
                        }
                        default:
                            throw new ExtendedTagException(decode(-stringTable[2357], stringTable[2760], 2374), 3);
                    }
                    //Native Auth response
                    iv = new byte[8];
                    // aesEcbCrypt with mode 1 runs the cipher in its decrypt direction, chained
                    // from a zero block, so for an 8-byte challenge rndB is simply the deciphered
                    // block.
                    byte[] rndB = aesEcbCrypt(challenge, 1);
                    // The 16-byte reply is rndA followed by rndB rotated left. In mode 1 the
                    // second block is XORed with the first output before it is processed, which
                    // chains the two blocks.
                    byte[] rb = aesEcbCrypt(ByteUtils.join(auth, ByteUtils.rotateLeft(rndB)), 1);
                    byte[] answer;
                    switch (commMode) {
                        case Native: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[1483], 1380));
                            // 0xAF is the continuation command that carries the reader's 16-byte
                            // reply.
                            byte[] rx = isoDep.transceive(ByteUtils.prependByte((byte) 0xaf, rb));
                            checkStatusWord(rx);
                            answer = Arrays.copyOfRange(rx, 1, rx.length);
                            break;
                        }
                        case ISO: {
                            byte[] rx = isoDep.transceive(ByteUtils.concat(new byte[][] {}));
                            checkFinalResponse(rx);
                            answer = Arrays.copyOfRange(rx, 0, rx.length - 2);
                            break;
                        }
                        default:
                            throw new ExtendedTagException(decode(-stringTable[2357], stringTable[2760], 2374), 3);
                    }
                    // The card's answer is processed in mode 2 and must equal rndA rotated left; a
                    // mismatch raises code 0.
                    byte[] ka2 = aesEcbCrypt(answer, 2);
                    if (!Arrays.equals(ByteUtils.rotateLeft(auth), ka2))
                        throw new ExtendedTagException(decode(-stringTable[2357], stringTable[1483], 1451), 0);

                    // sm is true when both halves of the key are equal, as they are after an
                    // 8-byte key has been doubled.
                    boolean sm = Arrays.equals(Arrays.copyOfRange(sessionKey, 0, sessionKey.length / 2), Arrays.copyOfRange(sessionKey, sessionKey.length / 2, sessionKey.length));
                    // Example with rndA = A0..A7 and rndB = B0..B7: a doubled single key becomes
                    // A0-A3 B0-B3 A0-A3 B0-B3, which keeps both halves equal, while a true 16-byte
                    // key becomes A0-A3 B0-B3 A4-A7 B4-B7.
                    if ((sessionKey.length == 16) & sm) {
                        System.arraycopy(auth, 0, sessionKey, 0, 4);
                        System.arraycopy(rndB, 0, sessionKey, 4, 4);
                        System.arraycopy(auth, 0, sessionKey, 8, 4);
                        System.arraycopy(rndB, 0, sessionKey, 12, 4);
                    } else {
                        System.arraycopy(auth, 0, sessionKey, 0, 4);
                        System.arraycopy(rndB, 0, sessionKey, 4, 4);
                        System.arraycopy(auth, 4, sessionKey, 8, 4);
                        System.arraycopy(rndB, 4, sessionKey, 12, 4);
                    }
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[755], stringIndex, 2019));
                    // Zeroing iv here makes the first secured command after authentication start
                    // its chain from zero.
                    Arrays.fill(iv, (byte) 0);
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(-stringTable[2357], stringTable[12], stringIndex | 0x230));
                    break;
                } catch (GeneralSecurityException e) {
                    throw new ExtendedTagException(e, decode(-stringTable[2357], stringTable[38], stringTable[38] | 0x150c), 1);
                }
            }
            case ISO: {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(-stringTable[2357], stringTable[409], stringTable[409] | 0x7d8) + keyNo);
                // A 24-byte key uses a 16-byte rndA; shorter keys use 8 bytes.
                byte[] auth = new byte[sessionKey.length == 24 ? 16 : 8]; //Random challenge from reader
                try {
                    SecureRandom.getInstance(decode(stringTable[416], stringTable[84], stringTable[84] | 0x708)).nextBytes(auth);
                } catch (NoSuchAlgorithmException e) {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[755], stringTable[6569], 1250));
                    throw e;
                }
                try {
                    byte[] challenge;
                    switch (commMode) {
                        case Native: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], 130));
                            // Native framing starts this handshake with 0x1A and the key number.
                            byte[] rx = isoDep.transceive(ByteUtils.prependByte((byte) 0x1a, new byte[] {(byte) keyNo}));
                            checkStatusWord(rx);
                            challenge = Arrays.copyOfRange(rx, 1, rx.length);
                            break;
                        }
                        case ISO: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], 130));
                            byte[] rx = isoDep.transceive(new byte[] {});
                            checkFinalResponse(rx);
                            challenge = Arrays.copyOfRange(rx, 0, rx.length - 2);
                            break;
                        }
                        default:
                            throw new ExtendedTagException(decode(-stringTable[2357], stringTable[633], 4124), 3);
                    }
                    //ISO Auth response
                    iv = new byte[8];
                    // cbcCrypt decrypts the challenge and leaves its last ciphertext block in iv,
                    // so the reply encrypted on the next line is chained to the card's challenge.
                    // Swapping these two steps would change the reply.
                    byte[] rndB = cbcCrypt(challenge, 2);
                    byte[] rb = cbcCrypt(ByteUtils.join(auth, ByteUtils.rotateLeft(rndB)), 1);
                    byte[] answer;
                    switch (commMode) {
                        case Native: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], 153));
                            byte[] rx = isoDep.transceive(ByteUtils.prependByte((byte) 0xaf, rb));
                            checkStatusWord(rx);
                            answer = Arrays.copyOfRange(rx, 1, rx.length);
                            break;
                        }
                        case ISO: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], 153));
                            byte[] rx = isoDep.transceive(ByteUtils.concat(new byte[][] {}));
                            checkFinalResponse(rx);
                            answer = Arrays.copyOfRange(rx, 0, rx.length - 2);
                            break;
                        }
                        default:
                            throw new ExtendedTagException(decode(-stringTable[2357], stringTable[633], 4124), 3);
                    }
                    // Decrypting the answer continues from the iv left by encrypting rb, which is
                    // rb's last block.
                    byte[] ka2 = cbcCrypt(answer, 2);
                    if (!Arrays.equals(ByteUtils.rotateLeft(auth), ka2)) {
                        throw new ExtendedTagException(decode(-stringTable[2357], stringTable[6425], 176), 0);
                    }
                    // A 24-byte key takes three 4-byte slices of each 16-byte random, interleaved:
                    // A0-A3 B0-B3 A6-A9 B6-B9 A12-A15 B12-B15.
                    if (sessionKey.length == 24) {
                        System.arraycopy(auth, 0, sessionKey, 0, 4);
                        System.arraycopy(rndB, 0, sessionKey, 4, 4);
                        System.arraycopy(auth, 6, sessionKey, 8, 4);
                        System.arraycopy(rndB, 6, sessionKey, 12, 4);
                        System.arraycopy(auth, 12, sessionKey, 16, 4);
                        System.arraycopy(rndB, 12, sessionKey, 20, 4);
                    } else {
                        // For 16-byte keys the same equal-halves rule as in the Native branch
                        // applies.
                        boolean sm = Arrays.equals(Arrays.copyOfRange(sessionKey, 0, sessionKey.length / 2), Arrays.copyOfRange(sessionKey, sessionKey.length / 2, sessionKey.length));
                        if ((sessionKey.length == 16) & sm) {
                            System.arraycopy(auth, 0, sessionKey, 0, 4);
                            System.arraycopy(rndB, 0, sessionKey, 4, 4);
                            System.arraycopy(auth, 0, sessionKey, 8, 4);
                            System.arraycopy(rndB, 0, sessionKey, 12, 4);
                        } else {
                            System.arraycopy(auth, 0, sessionKey, 0, 4);
                            System.arraycopy(rndB, 0, sessionKey, 4, 4);
                            System.arraycopy(auth, 4, sessionKey, 8, 4);
                            System.arraycopy(rndB, 4, sessionKey, 12, 4);
                        }
                    }
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[416], stringTable[16], 5365));
                    Arrays.fill(iv, (byte) 0x00);
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(-stringTable[2357], stringTable[1483], stringTable[1483] | 0x18c4));
                    break;
                } catch (GeneralSecurityException e) {
                    throw new ExtendedTagException(e, decode(-stringTable[2357], stringIndex, stringIndex | 0xf31), 1);
                }
            }
            case AES: {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(-stringTable[2357], stringTable[409], stringTable[409] | 0x12c0) + keyNo);
                // This handshake always uses a 16-byte rndA.
                byte[] auth = new byte[16]; //Random challenge from reader
                try {
                    SecureRandom.getInstance(decode(stringTable[416], stringTable[84], stringTable[84] | 0x708)).nextBytes(auth);
                } catch (NoSuchAlgorithmException e) {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[755], stringTable[6569], stringIndex | 0xfb1));
                    throw e;
                }
                try {
                    byte[] challenge;
                    switch (commMode) {
                        case Native: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], -stringTable[296]));
                            // Native framing starts this handshake with 0xAA and the key number.
                            byte[] rx = isoDep.transceive(ByteUtils.prependByte((byte) 0xaa, new byte[] {(byte) keyNo}));
                            checkStatusWord(rx);
                            challenge = Arrays.copyOfRange(rx, 1, rx.length);
                            break;
                        }
                        case ISO: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], -stringTable[296]));
                            byte[] rx = isoDep.transceive(new byte[] {});
                            checkFinalResponse(rx);
                            challenge = Arrays.copyOfRange(rx, 0, rx.length - 2);
                            break;
                        }
                        default:
                            throw new ExtendedTagException(decode(-stringTable[2357], stringTable[633], 2567), 3);
                    }
                    //AES Auth response
                    iv = new byte[16];
                    // rndB is decrypted from the challenge, after which iv holds the challenge's
                    // last block, so the 32-byte reply built on the next line is chained to it.
                    byte[] rndB = cbcCryptAlt(challenge, 2);
                    byte[] rb = cbcCryptAlt(ByteUtils.join(auth, ByteUtils.rotateLeft(rndB)), 1);
                    System.arraycopy(rb, rb.length / 2, challenge, 0, challenge.length);
                    byte[] answer;
                    switch (commMode) {
                        case Native: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], 107));
                            byte[] rx = isoDep.transceive(ByteUtils.prependByte((byte) 0xaf, rb));
                            checkStatusWord(rx);
                            answer = Arrays.copyOfRange(rx, 1, rx.length);
                            break;
                        }
                        case ISO: {
                            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                    decode(-stringTable[2357], stringTable[6425], 107));
                            byte[] rx = isoDep.transceive(ByteUtils.concat(new byte[][] {}));
                            checkFinalResponse(rx);
                            answer = Arrays.copyOfRange(rx, 0, rx.length - 2);
                            break;
                        }
                        default:
                            throw new ExtendedTagException(decode(-stringTable[2357], stringTable[633], 2567), 3);
                    }
                    // The answer is decrypted continuing from the last block of rb, and the result
                    // must equal rndA rotated left.
                    byte[] kb = cbcCryptAlt(answer, 2);
                    if (!Arrays.equals(ByteUtils.rotateLeft(auth), kb)) {
                        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                decode(stringTable[1133], stringTable[379], 5458));
                        throw new ExtendedTagException(decode(-stringTable[2357], stringTable[1810], 2658), 3);
                    }
                    // The session key is rndA bytes 0-3, rndB bytes 0-3, rndA bytes 12-15 and rndB
                    // bytes 12-15, written over the 16-byte sessionKey.
                    System.arraycopy(auth, 0, sessionKey, 0, 4);
                    System.arraycopy(rndB, 0, sessionKey, 4, 4);
                    System.arraycopy(auth, 12, sessionKey, 8, 4);
                    System.arraycopy(rndB, 12, sessionKey, 12, 4);
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[416], stringTable[16], 5365));
                    // Session chaining restarts from a zero 16-byte block.
                    Arrays.fill(iv, (byte) 0x00);
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(-stringTable[2357], stringTable[1483], 2632));
                    break;
                } catch (GeneralSecurityException e) {
                    throw new ExtendedTagException(e, decode(-stringTable[2357], stringIndex, 1366), 1);
                }
            }
            default:
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[383], stringTable[755], 1488));
                break;
        }
        // Reached only when the selected branch has finished without throwing. From here on,
        // exchange and the key-change code use this key number and crypto mode.
        keyNumber = keyNo;
        this.cryptoMode = type;
        authenticated = true;
    }

    /**
     * Affects only commands built after the call; it does not reset authentication or iv.
     */
    public final void setCommMode(FrameFormat mode) {
        commMode = mode;
    }

    /**
     * Sends an ISO SELECT: CLA 00, INS 0xA4, P1 00, P2 0x0C, then Lc, then tx reversed. It
     * requires ISO framing and bypasses exchange, so no MAC or encryption is applied.
     */
    public void sendIsoCommand(byte[] tx) throws ExtendedTagException, IOException {
        if (commMode != FrameFormat.ISO) throw new ExtendedTagException(decode(-stringTable[839], stringTable[1163], 5654), 2);
        if (tx == null) throw new NullPointerException(decode(-stringTable[839], stringTable[697], 6137));
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[305], 1324) + ByteUtils.toHex(tx));
        byte[] rxb = new byte[5];
        rxb[1] = (byte) 0xa4;
        rxb[3] = 0x0C;
        // An empty tx leaves Lc at 0 and appends nothing, giving the bare five-byte header; tx
        // {0x01, 0x02} gives 00 A4 00 0C 02 02 01.
        if (tx.length != 0) rxb[4] = (byte) tx.length;
        rxb = ByteUtils.append(rxb, ByteUtils.reverse(tx));
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[103], stringTable[38], 2918) + ByteUtils.toHex(ByteUtils.reverse(tx)));
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), ByteUtils.toHex(rxb));
        rxb = isoDep.transceive(rxb);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), ByteUtils.toHex(rxb));
        checkFinalResponse(rxb);
        // Marks an ISO file selection, which blocks readValueList and writeWithMac until
        // securityLevel returns to 0.
        securityLevel = -1;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[1133], stringIndex | 0x1381));
    }

    /**
     * Sends the same SELECT as sendIsoCommand, but the cla argument is placed third, right after
     * 0xA4. Lc is data.length cast to a byte, so only its low 8 bits are sent.
     */
    public void sendIsoCommandWithCla(byte[] data, byte cla)
            throws ExtendedTagException, IOException {
        if (commMode != FrameFormat.ISO) throw new ExtendedTagException(decode(-stringTable[839], stringTable[312], stringIndex | 0x761), 2);
        if (data == null) throw new NullPointerException(decode(-stringTable[839], stringTable[1483], stringIndex | 0x1b00));
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[208], stringTable[208] | 0x490) + ByteUtils.toHex(data)
                + decode(stringTable[15], stringTable[211], 291) + ((int) cla));
        byte[] apdu = ByteUtils.append(new byte[] {0, (byte) 0xa4, cla, 0x0c, (byte) data.length}, ByteUtils.reverse(data));
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[103], stringTable[38], 2918) + ByteUtils.toHex(ByteUtils.reverse(data)));
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), ByteUtils.toHex(apdu));
        apdu = isoDep.transceive(apdu);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), ByteUtils.toHex(apdu));
        checkFinalResponse(apdu);
        securityLevel = -1;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[379], 6625));
    }

    /**
     * Sends ISO UPDATE BINARY (0xD6) through exchange. With no file, P1 carries offset bits 8-14;
     * with a file, P1 is 0x80 OR the low five bits of the reversed id's second byte. P2 is the low
     * offset byte in both cases.
     */
    public void sendIsoWriteBinary(byte[] file, int offset, byte[] data) throws ExtendedTagException, IOException {
        if (commMode != FrameFormat.ISO) throw new ExtendedTagException(decode(-stringTable[839], stringTable[312], stringIndex | 0x1ac1), 2);
        if (data == null) throw new NullPointerException(decode(-stringTable[839], stringTable[12], 5376));
        if (offset < 0) throw new ExtendedTagException(decode(-stringTable[839], stringTable[36], 502), 2);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[409], 603) + ByteUtils.toHex(file)
                + decode(stringTable[15], stringTable[45], stringTable[45] | 0xb11) + offset
                + decode(stringTable[15], stringTable[73], 6754) + ByteUtils.toHex(data));
        byte[] fileType;
        if (file != null) {
            fileType = ByteUtils.reverse(file);
            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                    decode(stringTable[103], stringTable[38], 2918) + ByteUtils.toHex(fileType));
        } else {
            fileType = file;
        }
        // Example: a null file with offset 0x0123 gives P1 0x01 and P2 0x23; a file that reverses
        // to {0x05, 0x01} gives P1 0x81.
        byte p1 = file == null ? (byte) ((byte) (offset >> 8) & 0x7f) : (byte) (fileType[1] & 0x1F | 0x80);
        DesfireCommand req = new DesfireCommand((byte) 0xd6, p1, (byte) offset, Arrays
                .copyOfRange(data, 0, data.length > 0x37 ? 0x37 : data.length), CommMode.Plain);
        DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
        this.exchange(req, rsp);
        // The status is checked by the response object, so a failing write raises before the
        // success log.
        rsp.checkStatus();
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[755], 3298));
    }

    /**
     * Sends ISO READ BINARY (0xB0) with P1 set to offset bits 8-14, P2 to the low offset byte and
     * Le to length cast to a byte, so a length of 256 is sent as 00.
     */
    public byte[] readBinary(int offset, int length) throws ExtendedTagException,
            IOException {
        if (commMode != FrameFormat.ISO) throw new ExtendedTagException(decode(-stringTable[839], stringTable[312], stringIndex | 0x1ac1), 2);
        if ((length <= 0) | (offset < 0))
            throw new ExtendedTagException(decode(-stringTable[839], stringTable[312], 2492), 2);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[409], stringIndex | 0xdc0) + offset
                + decode(stringTable[15], stringTable[232], 745) + length);
        DesfireCommand req = new DesfireCommand((byte) 0xb0,
                (byte) (offset >> 8 & 0x7f), (byte) offset, (byte) length, CommMode.Plain);
        // The reply is treated as MACed in ISO framing. frameCount tells exchange how many bytes
        // were asked for, and that count decides whether exchange runs its MAC check.
        DesfireResponse rsp = new DesfireResponse(CommMode.MACed, FrameFormat.ISO);
        rsp.frameCount = length < 0 ? -1 : length;
        this.exchange(req, rsp);
        rsp.checkStatus();
        byte[] data = rsp.data;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[1721], 6116) + ByteUtils.toHex(data));
        return data;
    }

    /**
     * Sends an empty frame outside exchange, requires a valid two-byte final status, and then
     * resets securityLevel to 0. readNdefMessage calls it to leave the ISO-selected state.
     */
    public void formatCard() throws IOException {
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[276], 5242) + ByteUtils.toHex(new byte[] {}));
        checkFinalResponse(isoDep.transceive(new byte[] {}));
        securityLevel = 0;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[409], 257));
    }

    /**
     * File numbers are limited to 0..31 and sent as a one-byte header.
     */
    public void writeFileWithSettings(int fileId, FileBase fileSettings) throws ExtendedTagException, IOException {
        if (fileSettings == null)
            throw new NullPointerException(decode(stringTable[316], stringTable[227], 2998));
        if ((fileId < 0) | (fileId > 31))
            throw new ExtendedTagException(decode(stringTable[316], stringTable[149], 3568), 2);
        writeFileWithSettingsAndData(new byte[] {(byte) fileId}, fileSettings);
    }

    /**
     * The header is the file number followed by the first two bytes of isoFileId; a shorter array
     * throws ArrayIndexOutOfBoundsException. Value files are refused with code 2.
     */
    public void writeFileWithSettingsAndIsoId(int fileId, byte[] isoFileId, FileBase fileSettings) throws ExtendedTagException, IOException {
        if (isoFileId == null)
            throw new NullPointerException(decode(stringTable[316], stringTable[12], 4195));
        if (fileSettings == null)
            throw new NullPointerException(decode(stringTable[316], stringTable[227], 2998));
        if ((fileId < 0) | (fileId > 31))
            throw new ExtendedTagException(decode(stringTable[316], stringTable[149], 3568), 2);
        if (fileSettings.fileType == FileType.Value)
            throw new ExtendedTagException(decode(stringTable[316], stringTable[794], 4388), 2);
        writeFileWithSettingsAndData(new byte[] {(byte) fileId, isoFileId[0], isoFileId[1]}, fileSettings);
    }

    /**
     * Reads the file's settings first, at the cost of one extra exchange. It refuses anything but
     * standard and backup data files and writes with the file's own CommMode rather than one
     * chosen by the caller.
     */
    public void writeFileData(int fileId, int offset, byte[] data) throws ExtendedTagException, IOException {
        FileBase settings = this.getFileSettings(fileId);
        if (settings == null) throw new NullPointerException(decode(-stringTable[1660], stringTable[406], stringTable[406] | 0x1991));
        if ((settings.fileType != FileType.DataBackup) & (settings.fileType != FileType.DataStandard))
            throw new ExtendedTagException(decode(-stringTable[1660], -stringTable[34], 199), 2);
        writeFileBytes(fileId, offset, data, settings.commMode);
    }

    /**
     * Builds command 0xCD from the header bytes followed by the encoded file settings and sends it
     * plain. Only DataStandard settings are accepted; any other type raises code 2.
     */
    private void writeFileWithSettingsAndData(byte[] header, FileBase settings) throws ExtendedTagException, IOException {
        byte[] headerCopy = Arrays.copyOf(header, header.length);
        switch (settings.fileType) {
            case DataStandard: {
                byte[] data = ByteUtils.append(headerCopy, DataFile.encodeFile((DataFile) settings));
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[316], stringTable[697], stringTable[697] | 0x1390) + ByteUtils.toHex(header)
                        + decode(stringTable[15], stringIndex, 1186)
                        + ByteUtils.toHex(DataFile.encodeFile((DataFile) settings)));
                DataFile dataFile = (DataFile) settings;
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[416], stringTable[305], 5909) + dataFile.dataSize
                        + decode(stringTable[15], stringTable[51], 2752) + dataFile.readAccess
                        + decode(stringTable[15], stringTable[38], 6794) + dataFile.writeAccess
                        + decode(stringTable[15], stringTable[1721], 3376) + dataFile.readWriteAccess
                        + decode(stringTable[15], stringTable[569], 2882) + dataFile.changeAccess
                        + decode(stringTable[15], stringTable[569], stringTable[569] | 0x1784) + dataFile.commMode.name());
                DesfireCommand req = new DesfireCommand((byte) 0xcd, data, CommMode.Plain, commMode);
                DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
                this.exchange(req, rsp);
                rsp.checkStatus();
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[316], stringTable[208], stringIndex | 0x1251));
                return;
            }
            default:
                throw new ExtendedTagException(decode(stringTable[693], stringTable[30], stringTable[30] | 0x1340), 2);
        }
    }

    /**
     * Sends command 0x3D with the file number, a three-byte offset and a three-byte length, all
     * little-endian, and protects the data according to mode. Example: file 2, offset 32 and 5
     * bytes give the header 02 20 00 00 05 00 00.
     */
    public void writeFileBytes(int fileId, int offset, byte[] data, CommMode mode) throws ExtendedTagException, IOException {
        if (data == null) throw new NullPointerException(
                decode(-stringTable[1660], stringTable[6425], 3708));
        // Empty data, file numbers outside 0..31 and negative offsets are refused with code 2
        // before any frame is sent.
        if (data.length == 0) throw new ExtendedTagException(decode(-stringTable[1660], stringTable[416], stringTable[416] | 0x170c), 2);
        if ((fileId < 0) | (fileId > 0x1f)) throw new ExtendedTagException(decode(-stringTable[1660], stringTable[794], 1068), 2);
        if (offset < 0) throw new ExtendedTagException(decode(-stringTable[1660], stringTable[25], 3101), 2);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[1660], stringTable[755], 3789) + fileId
                + decode(stringTable[15], stringTable[45], stringTable[45] | 0xb11) + offset
                + decode(stringTable[15], stringTable[73], 6754) + ByteUtils.toHex(data)
                + decode(stringTable[15], stringTable[569], 3328) + mode.name());
        DesfireCommand req = new DesfireCommand((byte) 0x3d, ByteUtils.concat(new byte[][] {
                {(byte) fileId}, intToBytes(offset, 3), intToBytes(data.length, 3)}), data, mode, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
        this.exchange(req, rsp);
        rsp.checkStatus();
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[1660], stringTable[227], 3274));
    }

    /**
     * Sends command 0x6A with a MAC and splits the plain reply into 3-byte little-endian integers.
     * It only runs at securityLevel 0.
     */
    public final int[] readValueList() throws ExtendedTagException, IOException {
        if (securityLevel != 0) throw new ExtendedTagException(decode(stringTable[383], -stringTable[1757], 6506), 2);
        DesfireCommand req = new DesfireCommand((byte) 0x6a, CommMode.MACed, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
        this.exchange(req, rsp);
        rsp.checkStatus();
        byte[] data = rsp.data;
        // Trailing bytes that do not fill a group of three are dropped; for example, 01 00 00 56
        // 34 12 gives [1, 0x123456].
        int[] values = new int[data.length / 3];
        for (int i = 0; i < values.length; i++) {
            values[i] = bytesToInt(Arrays.copyOfRange(data, i * 3, (i + 1) * 3));
        }
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[3], stringTable[11], 1549) + ByteUtils.toHex(data));
        return values;
    }

    /**
     * Little-endian: byte i is shifted left by 8*i, so {0x34, 0x12} gives 0x1234, and four bytes
     * with the top bit set give a negative int.
     */
    private static int bytesToInt(byte[] data)
    {
        int value = 0;
        for (int i = 0; i < data.length; i++) {
            value = (int) (value + ((data[i] & 0xFFL) << (i << 3)));
        }
        return value;
    }

    // String decoder for the obfuscated string table
    private static String decode(int start, int length, int offset) {
        // Produces length + 1 characters. The first is start + 32, and each following one is the
        // previous value minus table[pos] minus 1, where pos starts at offset + 5 for the second
        // character. The String(byte[], int) constructor maps each byte to a char in 0..255, and
        // the result is interned.
        byte[] table = stringTable;
        int size = length + 1;
        byte[] out = new byte[size];
        int last = size - 1;
        int value = start + 32;
        int pos = offset + 4;
        int i = 0;
        while (true) {
            out[i] = (byte) value;
            pos++;
            if (i == last) {
                return new String(out, 0).intern();
            }
            i++;
            value = value - table[pos] - 1;
        }
    }

    // Little-endian encoding of the lowest count bytes
    static final byte[] intToBytes(int value, int count) {
        // Bits above the lowest count bytes are dropped: 0x1000000 with count 3 gives 00 00 00,
        // which is why callers cap values at 0xFFFFFF, while 0x123456 gives 56 34 12.
        byte[] out = new byte[count];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (value >> (i << 3));
        }
        return out;
    }

    /**
     * Sends command 0xFC and, on success, closes and reopens the IsoDep link. The reconnect in
     * connectIfNeeded clears iv, keyNumber and authenticated, so a new authentication is needed
     * afterwards.
     */
    public final void commitTransaction() throws ExtendedTagException, IOException {
        // Refused with code 2 unless authenticateWithKey has completed on this link.
        if (!this.authenticated) throw new ExtendedTagException(decode(stringTable[74], stringTable[1163], 6696), 2);
        DesfireCommand req = new DesfireCommand((byte) 0xfc, CommMode.Plain, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
        this.exchange(req, rsp);
        rsp.checkStatus();
        closeIsoDep();
        connectIfNeeded();
        securityLevel = 0;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[74], stringTable[211], 3462));
    }

    /**
     * Passes the value straight to IsoDep, whose timeout is in milliseconds; isoDep must already
     * be set.
     */
    public void setTimeout(int timeout) {
        isoDep.setTimeout(timeout);
    }

    /**
     * Judges a response by its sw1 and sw2 fields; -111 is 0x91 and -112 is 0x90. If sw1 is 0x91
     * or 0x90, sw2 goes to checkStatusWord. Any other sw1 is first looked up as a pair, then sw2
     * alone is looked up, and otherwise a generic error is raised. Example: sw1 0x67 with sw2 0x00
     * matches the pair (103, 0) and raises with both bytes recorded.
     */
    static void checkResponse(DesfireResponse response) {
        try {
            if (response == null) {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[103], stringTable[607], stringTable[607] | 0x6c0));
                throw new ExtendedTagException(decode(-stringTable[839], stringTable[3488], 6432), 3);
            }
            if ((response.sw1 != -111) && (response.sw1 != -112)) {
                String error = lookupStatusName(new byte[] {response.sw1, response.sw2});
                if (error != "") {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[103], stringTable[9], 3490) + error);
                    ExtendedTagException ste = new ExtendedTagException(decode(stringTable[10], stringTable[51], stringTable[51] | 0x340) + error, 0);
                    ste.setPrimaryStatus(response.sw1);
                    ste.setSecondaryStatus(response.sw2);
                    throw ste;
                }
                // A known sw2 raises with sw2 as its code, except 0x00, 0x0C and 0xAF, which are
                // excluded even though statusNames lists them.
                if ((response.sw2 != 0) & statusNames.containsKey(response.sw2) &
                        (response.sw2 != 12) & (response.sw2 != -81)) {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[103], stringTable[9], 3490) + statusNames.get(response.sw2));
                    throw new ExtendedTagException(decode(-stringTable[839], stringTable[30], 2476) + statusNames.get(response.sw2),
                            response.sw2, 0);
                }
                // Any status with sw1 other than 0x90 or 0x91 that matched neither table still
                // raises, with code 0.
                throw new ExtendedTagException(decode(-stringTable[839], stringTable[208], 413), 0);
            }
            checkStatusWord(new byte[] {response.sw2});
            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                    "" + decode(stringTable[103], stringTable[9], 3490));
        } catch (Throwable t) {
            // Every failure, including the checked ExtendedTagException, leaves through
            // sneakyThrow, so callers receive it without this method declaring it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks the native status byte at index 0: a byte found in statusNames raises unless it is
     * 0x00, 0x0C or 0xAF, and bytes not in the table pass. So 0x9D (-99) raises while 0xAF passes.
     * A null array raises code 0, and an empty one throws on index 0.
     */
    private static void checkStatusWord(byte[] status) throws ExtendedTagException {
        if (status == null) {
            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                    decode(stringTable[103], stringTable[607], stringTable[607] | 0x6c0));
            throw new ExtendedTagException(decode(-stringTable[839], stringTable[794], 529), 0);
        }
        if ((status[0] != 0) & statusNames.containsKey(status[0]) & (status[0] != 12) & (status[0] != -81)) {
            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                    decode(stringTable[103], stringTable[9], 3490) + statusNames.get(status[0]));
            throw new ExtendedTagException(decode(-stringTable[839], stringTable[30], 2476) + statusNames.get(status[0]), status[0], 0);
        }
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[103], stringTable[9], 3490) + statusNames.get(status[0]));
    }

    /**
     * Scans the keys instead of calling get with a new BytePair, so matching depends only on
     * getFirst and getSecond; rx must hold at least two bytes. It returns the empty string when no
     * pair matches, and both callers treat that as no match.
     */
    private static String lookupStatusName(byte[] rx) {
        for (BytePair pair : statusPairNames.keySet()) {
            if (pair.getFirst() == rx[rx.length - 2] && pair.getSecond() == rx[rx.length - 1]) {
                return statusPairNames.get(pair);
            }
        }
        return "";
    }

    /**
     * Sends command 0xCA with a MAC. The request body is data, then the command and argument
     * bytes, then result, and the reply is MAC-checked. It only runs at securityLevel 0.
     */
    private void writeWithMac(byte[] data, byte command, byte argument, byte[] result) throws ExtendedTagException, IOException {
        if (securityLevel != 0) throw new ExtendedTagException(decode(stringTable[383], stringTable[845], 976), 2);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[49], 2154) + ByteUtils.toHex(data)
                + decode(stringTable[15], stringTable[30], 5293) + (int) command
                + decode(stringTable[15], stringTable[30], stringTable[30] | 0x482) + (int) argument
                + decode(stringTable[15], stringTable[45], stringTable[6]) + ByteUtils.toHex(result));
        DesfireCommand req = new DesfireCommand((byte) 0xca, ByteUtils.concat(new byte[][] {data, {command, argument},
                result}), CommMode.MACed, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.MACed, commMode);
        this.exchange(req, rsp);
        rsp.checkStatus();
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[409], stringTable[409] | 0xec9));
    }

    /**
     * Common send path for most commands. It protects the request according to its CommMode, sends
     * every request frame and every continuation request the response asks for, adds each reply to
     * the response, and finally unwraps the reply data according to the response's CommMode.
     * Cipher errors become code 1. When closed is set, nothing is sent and the response is left as
     * built.
     */
    private void exchange(DesfireCommand request, DesfireResponse response) throws ExtendedTagException, IOException {
        if (!closed) {
            try {
                switch (request.commMode) {
                    case Enciphered:
                        // Pads request.data, adds the checksum and encrypts it in place.
                        prepareCommand(request);
                        break;
                    case MACed:
                        // The MAC goes into the request trailer.
                        request.trailer = computeMac(request);
                        break;
                    case Plain:
                        // Keeps the CMAC chaining value in step with the card
                        if (cryptoMode != CryptoType.Native & authenticated)
                            computeMac(request);
                        break;
                    default:
                        break;
                }
                // Request frames are sent first; each reply goes to the response, which may then
                // ask for more.
                while (request.hasMore) {
                    byte[] req = request.nextFrame();
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[316], stringTable[211], 1232) + ByteUtils.toHex(req));
                    byte[] rsp = isoDep.transceive(req);
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[565], stringIndex, stringIndex | 0xb71) + ByteUtils.toHex(rsp));
                    response.addFrame(rsp);
                }
                // The response generates continuation requests until it reports that it has
                // everything.
                while (response.hasMore) {
                    byte[] req = response.nextRequest();
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[565], stringTable[208], 2966) + ByteUtils.toHex(req));
                    byte[] rsp = isoDep.transceive(req);
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(-stringTable[2357], stringTable[1483], 4764) + ByteUtils.toHex(rsp));
                    response.addFrame(rsp);
                }
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(-stringTable[296], stringTable[30], stringTable[30] | 0xac4));
                // Missing or empty reply data skips all decryption and MAC checks.
                if ((response.data != null) && (response.data.length != 0)) {
                    switch (response.commMode) {
                        case Enciphered: {
                            response.data = decryptPayload(response.data);
                            int len = response.data.length;
                            if (len != 0) {
                                // Strips trailing zero padding and keeps at least 2 bytes.
                                // Example: the decrypted bytes 11 22 33 CC DD 00 00 00 (len 8)
                                // step len to 7, 6 and 5, stop at DD, and leave 11 22 33 CC DD.
                                do {
                                    if (len <= 2) {
                                        break;
                                    }
                                    len--;
                                } while (response.data[len - 1] == 0);
                            }
                            response.data = Arrays.copyOfRange(response.data, 0, len);
                            // In Native sessions the plain data ends with a CRC16, which is
                            // checked and then removed.
                            if (cryptoMode == CryptoType.Native) {
                                if (!ByteUtils.verifyCrc16(response.data))
                                    throw new ExtendedTagException(decode(-stringTable[296], stringTable[379], 1574), 1);
                                len -= 2;
                                response.data = Arrays.copyOfRange(response.data, 0, len);
                                break;
                            }
                            // Other sessions check a CRC32 over the data, then sw2, then the last
                            // four bytes, and remove those four bytes when it verifies.
                            if (ByteUtils.verifyCrc32(ByteUtils.concat(new byte[][] {
                                    Arrays.copyOfRange(response.data, 0, response.data.length - 4), {response.sw2},
                                    Arrays.copyOfRange(response.data, response.data.length - 4, response.data.length)}))) {
                                len -= 4;
                                response.data = Arrays.copyOfRange(response.data, 0, len);
                                break;
                            }
                            if (response.frameCount != -1) {
                                response.data = Arrays.copyOfRange(response.data, 0, response.frameCount);
                            }
                            break;
                        }
                        case MACed:
                            // The MAC is checked unless all three hold: sw1 is not 0x91, framing
                            // is ISO, and the data length differs from both frameCount - 8 and
                            // frameCount - 4. With frameCount 16 and sw1 0x90, a 16-byte reply
                            // skips the check, while an 8- or 12-byte reply is verified.
                            if (!((response.sw1 != -111) & (this.commMode == FrameFormat.ISO) &
                                    (response.data.length != response.frameCount - 8) &
                                    (response.data.length != response.frameCount - 4)) && !verifyMac(response)) {
                                throw new ExtendedTagException(decode(-stringTable[296], stringTable[6425], 5804), 1);
                            }
                            break;
                        case Plain:
                            // Authenticated sessions with a non-Native crypto mode check the MAC
                            // on plain replies too; a verified MAC is stripped, and a failed check
                            // raises code 1.
                            if (cryptoMode != CryptoType.Native && authenticated && !verifyMac(response)) {
                                throw new ExtendedTagException(decode(-stringTable[296], stringTable[6425], 5804), 1);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new ExtendedTagException(e, decode(-stringTable[296], stringTable[9], 5233), 1);
            }
        }
    }

    /**
     * Pads to the block size (16 for AES sessions, otherwise 8) while leaving alignTo extra bytes,
     * and writes 0x80 at the first byte after the data. Example with 8-byte blocks: 5 bytes and
     * alignTo 4 give (5+4) % 8 = 1 and padLen 7, so the result is 16 bytes with byte 5 set to
     * 0x80.
     */
    private byte[] isoPad(byte[] data, int alignTo) {
        if ((data == null) || (data.length == 0)) return data;
        int overflow = (data.length + alignTo) %
                (this.cryptoMode == CryptoType.AES ? 16 : 8);
        int padLen = overflow == 0 ? 0 : (this.cryptoMode == CryptoType.AES ? 16 : 8) - overflow;
        // When neither padding nor spare room is needed, the input array itself is returned.
        if (padLen > 0 || alignTo > 0) {
            byte[] tmp = new byte[data.length + padLen + alignTo];
            System.arraycopy(data, 0, tmp, 0, data.length);
            tmp[data.length] = -128;
            data = tmp;
        }

        return data;
    }

    /**
     * Same length rule as isoPad, but zero-filled and, for non-empty input, always a fresh array,
     * so callers can write checksums into it without touching the original. Example with 8-byte
     * blocks: 3 bytes and alignTo 2 give padLen 3 and an 8-byte result.
     */
    private byte[] zeroPad(byte[] data, int alignTo) {
        if ((data == null) || (data.length == 0)) return data;
        int overflow = (data.length + alignTo) %
                (this.cryptoMode == CryptoType.AES ? 16 : 8);
        int padLen = overflow == 0 ? 0 : (this.cryptoMode == CryptoType.AES ? 16 : 8) - overflow;
        byte[] tmp = new byte[data.length + padLen + alignTo];
        System.arraycopy(data, 0, tmp, 0, data.length);
        data = tmp;

        return data;
    }

    /**
     * Prepares an Enciphered command's data. The checksum covers the command as the card will see
     * it and is written after the data inside the padded buffer; the whole buffer is then
     * encrypted. Null or empty data, and ISO-framed commands whose first header byte is not 0x90,
     * are only logged and left unencrypted.
     */
    private void prepareCommand(DesfireCommand com) throws ExtendedTagException {
        if ((com.format == FrameFormat.ISO) && (com.header[0] != -112)) {
            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                    decode(stringTable[1133], stringTable[305], stringTable[305] | 0x11d4));
        } else if (com.data == null) {
            if (com.header == null) Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), decode(stringTable[319], stringTable[379], 6317));
            else if (com.header.length == 0) Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), decode(stringTable[319], stringTable[379], 6317));
            else Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), decode(stringTable[319], stringTable[379], 6317));
        } else if (com.data.length == 0) {
            if (com.header == null) Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), decode(stringTable[319], stringTable[379], 6317));
            else if (com.header.length == 0) Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), decode(stringTable[319], stringTable[379], 6317));
            else Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9), decode(stringTable[319], stringTable[379], 6317));
        } else {
            // AES and ISO sessions use a CRC32 over the header and data; in ISO framing
            // getCommand() stands in for the first five header bytes, and any header bytes after
            // them are kept.
            int crc32 = 0;
            int len = com.data.length;
            switch (cryptoMode) {
                case AES:
                case ISO:
                    if (com.format == FrameFormat.Native) {
                        crc32 = ByteUtils.crc32(ByteUtils.append(com.header, com.data));
                    } else if ((com.header.length > 5) && (com.format == FrameFormat.ISO)) {
                        crc32 = ByteUtils.crc32(ByteUtils.concatAfter(com.getCommand(),
                                new byte[][] {Arrays.copyOfRange(com.header, 5, com.header.length), com.data}));
                    } else if ((com.header.length <= 5) && (com.format == FrameFormat.ISO)) {
                        crc32 = ByteUtils.crc32(ByteUtils.join(com.getCommand(), com.data));
                    }
                    if (com.padding == 2) {
                        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                decode(stringTable[319], stringTable[100], stringIndex | 0x6d0));
                        com.data = isoPad(com.data, 4);
                    } else {
                        com.data = zeroPad(com.data, 4);
                    }
                    // The CRC32 is written little-endian right after the original data, in the
                    // four bytes reserved by alignTo 4. Example: 10 data bytes in an ISO or AES
                    // session pad to 16, with the CRC in bytes 10-13 and bytes 14-15 zero.
                    com.data[len] = ((byte) crc32);
                    com.data[len + 1] = ((byte) (crc32 >> 8));
                    com.data[len + 2] = ((byte) (crc32 >> 16));
                    len += 3;
                    com.data[len] = ((byte) (crc32 >> 24));
                    break;
                case Native: {
                    // Native sessions use a CRC16 over the data alone.
                    int checksum = ByteUtils.crc16(com.data);
                    if (com.padding == 2)
                    {
                        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                decode(stringTable[319], stringTable[100], stringIndex | 0x6d0));
                        com.data = ByteUtils.append(com.data, new byte[] {
                                (byte) checksum,
                                (byte) (checksum >> 8) });
                        // With padding 2 the CRC is appended first, and isoPad then adds the 0x80
                        // marker with one byte of room.
                        com.data = isoPad(com.data, 1);
                        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                                decode(stringTable[697], stringTable[40], 651) + ByteUtils.toHex(com.data));
                    } else {
                        // Six data bytes pad to 8, leaving room for the two CRC bytes at indexes 6
                        // and 7, written low byte first.
                        com.data = zeroPad(com.data, 2);
                        com.data[(len++)] = ((byte) checksum);
                        com.data[len] = ((byte) (checksum >> 8));
                    }
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[697], stringTable[1189], 6811) + ByteUtils.toHex(com.data));
                    break;
                }
                default:
                    break;
            }
            // Encryption runs after the checksum is in place, using the helper that cryptoMode
            // selects.
            com.data = encryptData(com.data);
        }
    }

    /**
     * Encrypts with the helper that matches cryptoMode: aesEcbCrypt for Native, cbcCrypt for ISO
     * and cbcCryptAlt for AES; the last two advance iv. authenticateFull also calls it directly.
     */
    private byte[] encryptData(byte[] rxb) throws ExtendedTagException {
        if (rxb == null) {
            throw new IllegalArgumentException(decode(stringTable[319], stringTable[1721], 3853));
        }
        try {
            switch (cryptoMode) {
                case Native:
                    rxb = aesEcbCrypt(rxb, 1);
                    break;
                case ISO:
                    rxb = cbcCrypt(rxb, 1);
                    break;
                case AES:
                    rxb = cbcCryptAlt(rxb, 1);
                    break;
                default:
                    rxb = null;
            }

        } catch (GeneralSecurityException e) {
            throw new ExtendedTagException(e, decode(stringTable[319], stringTable[73], stringTable[73] | 0x710), 1);
        }
        return rxb;
    }

    /**
     * Checks a reply that ends in two status bytes. A one-byte reply first gets a chance to raise
     * its own native error, and then anything under two bytes is refused. SW1 0x91 hands SW2 to
     * checkStatusWord, SW1 0x90 passes, and any other pair must be in statusPairNames or it raises
     * code 3 with the whole reply in hex.
     */
    private static void checkFinalResponse(byte[] rx) {
        try {
            if (rx == null)
            {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[103], stringTable[607], stringTable[607] | 0x6c0));
                throw new ExtendedTagException(decode(-stringTable[839], stringTable[49], 5122), 2);
            }
            if ((rx.length != 0) && (rx.length < 2)) checkStatusWord(rx);
            if (rx.length < 2) {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[103], stringTable[12], 3874));
                throw new ExtendedTagException(decode(-stringTable[839], stringTable[103], stringIndex | 0xbc0), 2);
            }
            // Example: 91 AE passes AE (-82) to checkStatusWord, which raises because statusNames
            // lists it; 6A 82 matches the pair (106, -126) and raises with both bytes recorded.
            if (rx[(rx.length - 2)] == -111) checkStatusWord(Arrays.copyOfRange(rx, rx.length - 1, rx.length));
            else if (rx[(rx.length - 2)] != -112) {
                String error = lookupStatusName(rx);
                if (error == "") {
                    throw new ExtendedTagException(decode(-stringTable[839], stringTable[49], 4553) + ByteUtils.toHex(rx), 3);
                }
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[103], stringTable[9], 3490) + error);
                ExtendedTagException ste = new ExtendedTagException(decode(stringTable[10], stringTable[51], stringTable[51] | 0x340) + error, 0);
                ste.setPrimaryStatus(rx[(rx.length - 2)]);
                ste.setSecondaryStatus(rx[(rx.length - 1)]);
                throw ste;
            }
            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                    "" + decode(stringTable[103], stringTable[9], 3490));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Native sessions MAC the data alone with computeMac4, and null data gives a null MAC. ISO and
     * AES sessions compute a CMAC over the command as sent (header and data, with getCommand() in
     * ISO framing) and store the full CMAC in iv, so the next operation chains from it. AES
     * returns only the first 8 bytes; ISO returns the whole block.
     */
    private byte[] computeMac(DesfireCommand com) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] cmac = null;

        switch (this.cryptoMode)
        {
            case Native:
                if (com.data != null) {
                    cmac = computeMac4(com.data);
                }
                break;
            case ISO:
                if (com.format == FrameFormat.Native) {
                    cmac = cmacDes(ByteUtils.append(com.header, com.data));
                } else if ((com.header.length > 5) && (com.format == FrameFormat.ISO)) {
                    cmac = cmacDes(ByteUtils.concatAfter(com.getCommand(),
                            new byte[][] {Arrays.copyOfRange(com.header, 5, com.header.length), com.data}));
                } else if ((com.header.length <= 5) && (com.format == FrameFormat.ISO)) {
                    cmac = cmacDes(ByteUtils.join(com.getCommand(), com.data));
                }
                this.iv = cmac;
                break;
            case AES:
                if (com.format == FrameFormat.Native) {
                    cmac = cmacAes(ByteUtils.append(com.header, com.data));
                } else if ((com.header.length > 5) && (com.format == FrameFormat.ISO)) {
                    cmac = cmacAes(ByteUtils.concatAfter(com.getCommand(),
                            new byte[][] {Arrays.copyOfRange(com.header, 5, com.header.length), com.data}));
                } else if ((com.header.length <= 5) && (com.format == FrameFormat.ISO)) {
                    cmac = cmacAes(ByteUtils.join(com.getCommand(), com.data));
                }
                this.iv = cmac;
                cmac = Arrays.copyOfRange(cmac, 0, 8);
                break;
            default:
                break;
        }

        return cmac;
    }

    /**
     * Checks the MAC at the end of a reply: the last 4 bytes under Native, the last 8 under ISO
     * and AES, where the CMAC also covers sw2 appended after the data. Data shorter than the MAC
     * is accepted unchecked. ISO leaves the received MAC in iv and AES the full computed CMAC,
     * which keeps the chain in step for the next command.
     */
    private boolean verifyMac(DesfireResponse resp)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        boolean result;
        if (resp == null) result = false;
        else {
            byte[] expectedMac = null;
            byte[] rm;

            switch (this.cryptoMode)
            {
                case Native:
                    if (resp.data.length < 4) return true;
                    rm = Arrays.copyOfRange(resp.data, resp.data.length - 4, resp.data.length);
                    expectedMac = computeMac4(Arrays.copyOfRange(resp.data, 0, resp.data.length - 4));
                    break;
                case ISO:
                    if (resp.data.length < 8) return true;
                    rm = Arrays.copyOfRange(resp.data, resp.data.length - 8, resp.data.length);
                    expectedMac = cmacDes(ByteUtils.appendByte(Arrays.copyOfRange(resp.data, 0, resp.data.length - 8), resp.sw2));
                    this.iv = rm;
                    break;
                case AES:
                    if (resp.data.length < 8) return true;
                    rm = Arrays.copyOfRange(resp.data, resp.data.length - 8, resp.data.length);
                    this.iv = cmacAes(ByteUtils.appendByte(Arrays.copyOfRange(resp.data, 0, resp.data.length - 8), resp.sw2));
                    expectedMac = Arrays.copyOfRange(this.iv, 0, 8);
                    break;
                default:
                    rm = null;
                    break;
            }

            if (Arrays.equals(expectedMac, rm)) {
                // On a match the MAC bytes are cut off, so callers see only the payload.
                resp.data = Arrays.copyOfRange(resp.data, 0, resp.data.length - expectedMac.length);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Computes a CMAC over data with the given cipher, chained from a copy of the current iv
     * rather than from zero, so the MAC continues the session chain. this.iv itself is left for
     * the caller to update.
     */
    private byte[] cmac(Cipher cipher, byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        int bs = cipher.getBlockSize();
        byte[] iv = Arrays.copyOf(this.iv, this.iv.length);
        byte[] padded = zeroPad(data, 0);
        byte[] k1 = new byte[bs];
        byte[] k2 = new byte[bs];

        // Subkey derivation: L is the cipher of an all-zero block, and K1 is L shifted left by one
        // bit. When the bit shifted out is set, the last byte of K1 is XORed with 0x87 for 16-byte
        // blocks or 0x1B for 8-byte blocks.
        byte[] l = cipher.doFinal(new byte[bs]);
        System.arraycopy(ByteUtils.shiftLeft(l), 0, k1, 0, bs);
        if ((l[0] & 0x80) != 0) {
            k1[(bs - 1)] = ((byte) ((bs == 16 ? 135 : 27) ^ k1[(bs - 1)]));
        }
        // A complete final block is XORed with K1. A partial one gets 0x80 after the data and is
        // XORed with K2, which is derived from K1 the same way K1 comes from L. Example with
        // 16-byte blocks: 20 bytes pad to 32, byte 20 becomes 0x80, and bytes 16-31 are XORed with
        // K2.
        if (data.length % bs == 0) {
            System.arraycopy(ByteUtils.xor(Arrays.copyOfRange(padded, padded.length - bs, padded.length), k1), 0, padded, padded.length - bs,
                    bs);
        } else {
            padded[data.length] = -128;
            System.arraycopy(ByteUtils.shiftLeft(k1), 0, k2, 0, bs);
            if ((k1[0] & 0x80) != 0) {
                k2[(bs - 1)] = ((byte) ((bs != 16 ? 27 : 135) ^ k2[(bs - 1)]));
            }
            System.arraycopy(ByteUtils.xor(Arrays.copyOfRange(padded, padded.length - bs, padded.length), k2), 0, padded, padded.length - bs,
                    bs);
        }
        // CBC over the prepared blocks; the last output block is the CMAC.
        for (int i = 0; i < padded.length; i += bs) {
            iv = cipher.doFinal(ByteUtils.xor(iv, Arrays.copyOfRange(padded, i, i + bs)));
        }

        return iv;
    }

    /**
     * Uses an encrypt-mode cipher keyed with sessionKey; the transformation and key algorithm
     * names come from decode.
     */
    private byte[] cmacAes(byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance(decode(stringTable[383], stringTable[30], stringTable[30] | 0xaeb));
        cipher.init(1, new SecretKeySpec(this.sessionKey, decode(stringTable[383], stringTable[17], 1741)));
        return cmac(cipher, data);
    }

    /**
     * Runs the cipher in the given Cipher mode (1 encrypt, 2 decrypt) starting from the current
     * iv. It then leaves the last ciphertext block in iv: the output's last block when encrypting,
     * the input's when decrypting. Consecutive calls therefore form one chain across commands.
     */
    private byte[] cbcCrypt(byte[] data, int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(decode(stringTable[697], stringTable[569], 5161));
        cipher.init(mode, new SecretKeySpec(sessionKey, decode(stringTable[697], stringTable[21], 5880)), new IvParameterSpec(this.iv));

        byte[] ra = cipher.doFinal(data);
        if (mode == 1) {
            iv = Arrays.copyOfRange(ra, ra.length - cipher.getBlockSize(), ra.length);
        } else {
            iv = Arrays.copyOfRange(data, data.length - cipher.getBlockSize(), data.length);
        }
        return ra;
    }

    /**
     * The cipher is always initialised in decrypt mode; the mode argument only chooses the
     * chaining. Mode 1 XORs each block with the previous output and then deciphers it; mode 2
     * deciphers each block and then XORs it with the previous input, as CBC decryption does. The
     * chain starts from a zero block on every call and never touches iv. Data must be a whole
     * number of blocks, otherwise the copy into rb throws IndexOutOfBoundsException.
     */
    private byte[] aesEcbCrypt(byte[] data, int mode)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance(decode(stringTable[697], stringTable[569], 1049));
        cipher.init(2, new SecretKeySpec(sessionKey, decode(stringTable[697], stringTable[21], 5880)));
        int bs = cipher.getBlockSize();
        byte[] rb = new byte[data.length];
        byte[] prev = new byte[bs];
        int i;
        if (mode == 1) {
            i = 0;
            while (i < data.length) {
                System.arraycopy(cipher.doFinal(ByteUtils.xor(prev, Arrays.copyOfRange(data, i, i + bs))), 0, rb, i, bs);
                System.arraycopy(rb, i, prev, 0, bs);
                i += bs;
            }
        } else {
            i = 0;
            while (i < data.length) {
                System.arraycopy(ByteUtils.xor(prev, cipher.doFinal(Arrays.copyOfRange(data, i, i + bs))), 0, rb, i, bs);
                System.arraycopy(data, i, prev, 0, bs);
                i += bs;
            }
        }
        return rb;
    }

    /**
     * Uses the same transformation and key names as aesEcbCrypt, in encrypt mode, and feeds the
     * cipher to cmac.
     */
    private byte[] cmacDes(byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance(decode(stringTable[697], stringTable[569], 1049));
        cipher.init(1, new SecretKeySpec(this.sessionKey, decode(stringTable[697], stringTable[21], 5880)));
        return cmac(cipher, data);
    }

    /**
     * MAC for Native sessions: zero padding, CBC from a zero block independent of iv, and the
     * first 4 bytes of the last block. With 8-byte blocks, 10 bytes pad to 16 and take two cipher
     * calls.
     */
    private byte[] computeMac4(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance(decode(stringTable[697], stringTable[569], 1049));
        cipher.init(1, new SecretKeySpec(this.sessionKey, decode(stringTable[697], stringTable[21], 5880)));

        int bs = cipher.getBlockSize();
        byte[] rb = new byte[bs];

        byte[] tmp = zeroPad(data, 0);
        for (int i = 0; i < tmp.length; i += bs) {
            rb = cipher.doFinal(ByteUtils.xor(rb, Arrays.copyOfRange(tmp, i, i + bs)));
        }
        return Arrays.copyOfRange(rb, 0, 4);
    }

    /**
     * Same chaining as cbcCrypt, with the transformation and key names used by cmacAes; it serves
     * AES sessions.
     */
    private byte[] cbcCryptAlt(byte[] data, int mode)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance(decode(stringTable[383], stringTable[30], 4321));
        cipher.init(mode, new SecretKeySpec(sessionKey, decode(stringTable[383], stringTable[17], 1741)), new IvParameterSpec(iv));

        byte[] ra = cipher.doFinal(data);
        if (mode == 1) {
            iv = Arrays.copyOfRange(ra, ra.length - cipher.getBlockSize(), ra.length);
        } else {
            iv = Arrays.copyOfRange(data, data.length - cipher.getBlockSize(), data.length);
        }
        return ra;
    }

    /**
     * Inverse of encryptData: each helper runs in mode 2, and the CBC ones leave the last received
     * block in iv. Null or empty data is returned unchanged.
     */
    private byte[] decryptPayload(byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        if ((data == null) || (data.length == 0)) return data;
        switch (cryptoMode) {
            case Native:
                data = aesEcbCrypt(data, 2);
                break;
            case ISO:
                data = cbcCrypt(data, 2);
                break;
            case AES:
                data = cbcCryptAlt(data, 2);
                break;
            default:
                data = null;
        }
        return data;
    }

    /**
     * Changes a key on the card with command 0xC4. It fetches the old key (st) and the new key
     * (kd) from the reader, or their diversified forms, and lays out 0xC4, the key number byte and
     * the new key. buildSecureCommand then adds version and checksums and XORs with the old key
     * where needed. Everything after the first two bytes is encrypted and sent outside exchange.
     */
    public void authenticateFull(int keyNo, int oldKeyIndex, byte oldKeyVersion, int newKeyIndex, byte newKeyVersion, KeyAlgorithm keyType,
            byte oldDivByte, byte newDivByte, byte[] divData)
            throws TagException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // A closed channel returns without fetching any keys.
        if (closed) return;
        byte[] st = divData == null ?
                LicenseGuard.getInstance().getReader().readKey(oldKeyIndex, oldKeyVersion) :
                ((KeyStoreImpl) LicenseGuard.getInstance().getReader()).computeAuthResponse(oldKeyIndex, oldKeyVersion, oldDivByte, divData);
        byte[] kd = divData == null ?
                LicenseGuard.getInstance().getReader().readKey(newKeyIndex, newKeyVersion) :
                ((KeyStoreImpl) LicenseGuard.getInstance().getReader()).computeAuthResponse(newKeyIndex, newKeyVersion, newDivByte, divData);
        if (st == null) throw new NullPointerException(decode(stringTable[316], stringTable[11], 905));
        if (kd == null) throw new NullPointerException(decode(stringTable[316], stringTable[11], 5729));

        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[1133], 1820) + "0"
                + decode(stringTable[15], stringTable[84], 4876) + keyNo
                + decode(stringTable[15], stringTable[7], 2089) + oldKeyIndex
                + decode(stringTable[15], stringTable[607], 3731) + (int) oldKeyVersion
                + decode(stringTable[15], stringIndex, 1793) + newKeyIndex
                + decode(stringTable[15], stringTable[607], 5309) + (int) newKeyVersion
                + decode(stringTable[15], stringTable[84], 1113) + keyType.name()
                + decode(stringTable[15], stringTable[38], 5712) + (int) oldDivByte
                + decode(stringTable[15], stringTable[38], 1857) + (int) newDivByte
                + decode(stringTable[15], stringTable[7], 3480) + ByteUtils.toHex(divData));

        byte cmdByte = (byte) keyNo;
        int keyLength = 16;
        // The old key must be 8, 16 or 24 bytes; any other length raises code 2.
        if (!((st.length == 16) | (st.length == 16) | (st.length == 8) | (st.length == 24)))
            throw new ExtendedTagException(decode(stringTable[316], stringTable[383], 930), 2);
        byte[] prepared;
        switch (keyType) {
            case DES:
            case TWOK3DES:
                if (!((kd.length == 8) | (kd.length == 16)))
                    throw new ExtendedTagException(decode(stringTable[316], stringTable[383], 872), 2);
                // The buffer sizes leave room for the header, key, version and checksums. With a
                // 16-byte key in an ISO session, the other-key layout ends at byte 25, so it fills
                // 26 bytes, and the 24 bytes after the header encrypt as three 8-byte blocks. AES
                // sessions use 34 bytes, giving 32 encrypted bytes.
                prepared = this.cryptoMode == CryptoType.AES ? new byte[34] : new byte[26];
                Arrays.fill(prepared, (byte) 0);
                // An 8-byte DES key is doubled to fill the 16 key bytes at offset 2.
                if (kd.length == 8) System.arraycopy(ByteUtils.join(kd, kd), 0, prepared, 2, 16);
                else if (kd.length == 16) System.arraycopy(kd, 0, prepared, 2, 16);
                if (securityLevel == 0) cmdByte = (byte) cmdByte;
                break;
            case THREEK3DES:
                if (kd.length != 24) throw new ExtendedTagException(decode(stringTable[316], stringTable[383], 872), 2);
                prepared = new byte[34];
                Arrays.fill(prepared, (byte) 0);
                System.arraycopy(kd, 0, prepared, 2, kd.length);
                keyLength = 24;
                // At securityLevel 0 the key number byte carries 0x40 for this key type and 0x80
                // for AES; the DES types leave it unchanged.
                if (securityLevel == 0) cmdByte |= 0x40;
                break;
            case AES:
                if (kd.length != 16) throw new ExtendedTagException(decode(stringTable[316], stringTable[383], 872), 2);
                prepared = new byte[34];
                Arrays.fill(prepared, (byte) 0);
                System.arraycopy(kd, 0, prepared, 2, kd.length);
                if (securityLevel == 0) cmdByte |= 0x80;
                break;
            default:
                throw new ExtendedTagException(decode(stringTable[316], stringTable[1833], stringIndex | 0xf81), 3);
        }
        // -60 is 0xC4, the command byte; the ISO and AES CRC32 in buildSecureCommand also covers
        // it.
        prepared[0] = ((byte) -60);
        prepared[1] = cmdByte;
        byte[] request = buildSecureCommand(keyNo, prepared, keyLength, kd, newKeyVersion, st, keyType);

        // Only the key number byte stays in clear as the header. The bytes from index 2 are
        // encrypted here, which advances iv, and the command is marked Plain so nothing else is
        // added.
        DesfireCommand com = new DesfireCommand((byte) -60, new byte[] {request[1]},
                encryptData(Arrays.copyOfRange(request, 2, request.length)), CommMode.Plain, commMode);
        DesfireResponse resp = new DesfireResponse(CommMode.Plain, commMode);
        // The frames are sent directly rather than through exchange, so the reply is neither
        // decrypted nor MAC-checked here.
        while (com.hasMore) {
            resp.addFrame(isoDep.transceive(com.nextFrame()));
        }
        while (resp.hasMore) {
            resp.addFrame(isoDep.transceive(resp.nextRequest()));
        }
        // At securityLevel 0 the authenticated flag is dropped before the status check, so it
        // stays cleared even if the card reports an error.
        if (securityLevel == 0)
            authenticated = false;
        resp.checkStatus();
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[316], stringTable[6425], 3746));
    }

    /**
     * Fills in the checksums after the new key in request. Changing the key used to authenticate
     * (keyNo equal to keyNumber) adds one checksum of the key. Changing another key XORs the key
     * bytes with the old key; under Native it adds the checksums of both the XORed and the plain
     * key, while ISO and AES add one CRC32 over the whole XORed request and one over the plain new
     * key.
     */
    private byte[] buildSecureCommand(int keyNo, byte[] request, int keyLength, byte[] newKey, byte newKeyVersion, byte[] oldKey, KeyAlgorithm keyType)
            throws ExtendedTagException
    {
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[2357], stringTable[406], 4224) + "0"
                + decode(stringTable[15], stringTable[84], 4876) + keyNo
                + decode(stringTable[15], stringTable[33], 6058) + ByteUtils.toHex(request)
                + decode(stringTable[15], stringIndex, 6912) + keyLength
                + decode(stringTable[15], stringTable[45], 4999)
                + decode(stringTable[15], stringTable[607], 5309) + (int) newKeyVersion
                + decode(stringTable[15], stringTable[45], stringTable[45] | 0x7d3)
                + decode(stringTable[15], stringTable[84], 1113) + keyType.name());
        switch (this.cryptoMode) {
            case Native: {
                // Native sessions compute a CRC16 over the new key bytes only, indexes 2 to
                // keyLength + 1.
                int crc = ByteUtils.crc16(Arrays.copyOfRange(request, 2, keyLength + 2));
                if (keyNo == keyNumber) {
                    request[(keyLength + 2)] = ((byte) crc);
                    request[(keyLength + 2 + 1)] = ((byte) (crc >> 8));
                    break;
                }
                // Other-key case: the plain key's CRC16 goes at keyLength + 4, then the key is
                // XORed with the old key and the CRC16 of the XORed bytes goes at keyLength + 2.
                // For a 16-byte key these are bytes 20-21 and 18-19.
                request[(keyLength + 2 + 2)] = ((byte) crc);
                request[(keyLength + 2 + 3)] = ((byte) (crc >> 8));
                // An 8-byte old key is repeated across every 8 bytes of the new key.
                if (oldKey.length == 8) {
                    for (int i = 2; i < keyLength + 2; i++) request[i] ^= oldKey[(i - 2) % 8];
                } else {
                    for (int i = 2; i < keyLength + 2; i++) request[i] ^= oldKey[i - 2];
                }
                int crc2 = ByteUtils.crc16(Arrays.copyOfRange(request, 2, keyLength + 2));
                request[(keyLength + 2)] = ((byte) crc2);
                request[(keyLength + 2 + 1)] = ((byte) (crc2 >> 8));
                break;
            }
            case AES:
                // AES keys carry their version right after the key, and keyLength grows by one so
                // the CRC32 covers it.
                if (keyType == KeyAlgorithm.AES) {
                    request[keyLength + 2] = newKeyVersion;
                    keyLength++;
                }
                // AES continues with the ISO checksum layout
            case ISO:
                if (keyNo == keyNumber) {
                    // The CRC32 starts at index 0, so it covers 0xC4 and the key number byte as
                    // well as the key and version.
                    int crc = ByteUtils.crc32(Arrays.copyOfRange(request, 0, keyLength + 2));
                    request[(keyLength + 2)] = ((byte) crc);
                    request[(keyLength + 2 + 1)] = ((byte) (crc >> 8));
                    request[(keyLength + 2 + 2)] = ((byte) (crc >> 16));
                    request[(keyLength + 2 + 3)] = ((byte) (crc >> 24));
                } else {
                    // For AES keys the XOR stops before the version byte.
                    if (oldKey.length == 8) {
                        for (int i = 2; i < (keyType == KeyAlgorithm.AES ? keyLength + 2 - 1 : keyLength + 2); i++) request[i] ^= oldKey[(i - 2) % 8];
                    } else {
                        for (int i = 2; i < (keyType == KeyAlgorithm.AES ? keyLength + 2 - 1 : keyLength + 2); i++) request[i] ^= oldKey[i - 2];
                    }
                    int crc = ByteUtils.crc32(Arrays.copyOfRange(request, 0, keyLength + 2));
                    request[(keyLength + 2)] = ((byte) crc);
                    request[(keyLength + 3)] = ((byte) (crc >> 8));
                    request[(keyLength + 4)] = ((byte) (crc >> 16));
                    request[(keyLength + 5)] = ((byte) (crc >> 24));
                    // The plain new key's CRC32 follows at keyLength + 6; for a 16-byte key under
                    // ISO that is bytes 22-25.
                    int keyCrc = ByteUtils.crc32(newKey);
                    request[(keyLength + 6)] = ((byte) keyCrc);
                    request[(keyLength + 7)] = ((byte) (keyCrc >> 8));
                    request[(keyLength + 8)] = ((byte) (keyCrc >> 16));
                    request[(keyLength + 9)] = ((byte) (keyCrc >> 24));
                }
                break;
            default:
                throw new ExtendedTagException(decode(stringTable[316], stringTable[2760], 2224), 3);
        }
        return request;
    }

    /**
     * Sends command 0xBD with the file number, a three-byte offset and a three-byte length, all
     * little-endian, and unwraps the reply according to mode.
     */
    public byte[] readFileBytes(int fileId, int offset, int length, CommMode mode, int fileSize) throws ExtendedTagException, IOException {
        if ((fileId < 0) | (fileId > 0x1f))
            throw new ExtendedTagException(decode(stringTable[565], stringTable[3488], 4790), 2);
        if ((length < 0) | (offset < 0))
            throw new ExtendedTagException(decode(stringTable[565], stringTable[49], 2713), 2);
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[565], stringTable[12], 3347) + fileId
                + decode(stringTable[15], stringTable[45], stringTable[45] | 0xb11) + offset
                + decode(stringTable[15], stringTable[45], 2935) + length
                + decode(stringTable[15], stringTable[569], 3328) + mode.name());
        DesfireCommand req = new DesfireCommand((byte) 0xbd, ByteUtils.concat(new byte[][] {
                {(byte) fileId}, intToBytes(offset, 3), intToBytes(length, 3)}), CommMode.Plain, commMode);
        DesfireResponse rsp = new DesfireResponse(mode, commMode);
        // Expected byte count for exchange. A length of 0 means the rest of the file, fileSize -
        // offset, or -1 when offset is past the end; for example, fileSize 32, offset 10 and
        // length 0 give 22.
        rsp.frameCount = length == 0 ? fileSize - offset < 0 ? -1 : fileSize - offset :
                length < 0 ? -1 : length;
        this.exchange(req, rsp);
        rsp.checkStatus();
        byte[] data = rsp.data;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[565], stringTable[30], stringTable[30] | 0x2aa) + ByteUtils.toHex(data));
        return data;
    }

    /**
     * Fetches the settings first, so it can refuse non-data files and read with the file's own
     * CommMode and size.
     */
    public byte[] readFileData(int fileNo, int offset, int dataSize) throws ExtendedTagException, IOException {
        FileBase fileSettings = this.getFileSettings(fileNo);
        if (fileSettings == null)
            throw new NullPointerException(decode(stringTable[565], stringTable[49], 4960));
        if ((fileSettings.fileType != FileType.DataBackup) & (fileSettings.fileType != FileType.DataStandard))
            throw new ExtendedTagException(decode(stringTable[565], stringTable[149], 3209), 2);
        DataFile dataFileSettings = (DataFile) fileSettings;
        return readFileBytes(fileNo, offset, dataSize, fileSettings.commMode, dataFileSettings.dataSize);
    }

    /**
     * Sends command 0xF5 and parses the plain reply. Byte 0 is the file type and byte 1 the comm
     * mode, the high and low nibbles of bytes 2 and 3 give four 4-bit access values, and bytes 4-6
     * are a little-endian size. Only standard data files are returned; other types raise code 3.
     */
    public FileBase getFileSettings(int fileNum) throws ExtendedTagException, IOException {
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[3], stringTable[697], 3426) + fileNum);
        DesfireCommand req = new DesfireCommand((byte) 0xf5, new byte[] {(byte) fileNum}, CommMode.Plain, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
        this.exchange(req, rsp);
        byte[] data = rsp.data;
        rsp.checkStatus();
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[3], stringTable[6425], 2788) + ByteUtils.toHex(data));
        switch (FileType.fromCode(data[0])) {
            case DataStandard: {
                // Example: bytes 2-3 of 12 E0 give the access values 1, 2, 14 and 0 in argument
                // order, and bytes 4-6 of 20 00 00 give a size of 32.
                StandardDataFile fs = new StandardDataFile(CommMode.fromCode(data[1]),
                        data[2] >> 4 & 0xF,
                        data[2] & 0xF,
                        data[3] >> 4 & 0xF,
                        data[3] & 0xF,
                        bytesToInt(Arrays.copyOfRange(data, 4, 7)));
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[416], stringTable[305], 5909) + fs.dataSize
                        + decode(stringTable[15], stringTable[51], 2752) + fs.readAccess
                        + decode(stringTable[15], stringTable[38], 6794) + fs.writeAccess
                        + decode(stringTable[15], stringTable[1721], 3376) + fs.readWriteAccess
                        + decode(stringTable[15], stringTable[569], 2882) + fs.changeAccess
                        + decode(stringTable[15], stringTable[569], stringTable[569] | 0x1784) + fs.commMode.name());
                return fs;
            }
            default:
                throw new ExtendedTagException(decode(stringTable[3], stringTable[1810], 2099), 3);
        }
    }

    /**
     * Returns whether an NDEF message appears to be present and sets ndefFound to match. It
     * changes the card's selection as a side effect, and any exception is logged and reported as
     * false.
     */
    public boolean detectNdef() {
        try {
            // Native framing selects application 1 and reads 15 bytes of file 1; byte 2 must be
            // 0x20, and byte 4 must be 0x3A or 0x3B.
            if (commMode == FrameFormat.Native) {
                this.selectApplication(1);
                byte[] ndef = this.readFileData(1, 0, 15);
                if (ndef != null) {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[100], stringTable[607], 4180) + ByteUtils.toHex(ndef));
                    if (bytesToInt(new byte[] {ndef[2]}) == 0x20) {
                        int length = bytesToInt(new byte[] {ndef[4]});
                        if (length == 0x3b || length == 0x3a) {
                            ndefFound = true;
                            return true;
                        }
                    }
                }
                ndefFound = false;
                return false;
            }
            // ISO framing selects ccFileId and then fileBytes, reads the two bytes at offset 9 and
            // selects the file they name; reaching the end without an exception counts as found.
            this.sendIsoCommandWithCla(ByteUtils.reverse(ccFileId), (byte) 0);
            this.sendIsoCommand(ByteUtils.reverse(fileBytes));
            byte[] ndef = this.readBinary(9, 2);
            if (ndef != null) {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(-stringTable[839], stringTable[25], 372) + ByteUtils.toHex(ndef));
                this.sendIsoCommand(ByteUtils.reverse(ndef));
                ndefFound = true;
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(-stringTable[839], stringTable[1721], 6345));
                return true;
            }
        } catch (Exception ex) {
            Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                    decode(-stringTable[839], stringTable[30], stringTable[30] | 0xc23) + ex.getMessage());
        }
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(-stringTable[839], stringTable[25], 6392));
        this.ndefFound = false;
        return false;
    }

    /**
     * Closes only when connected, so calling it twice has no further effect.
     */
    public final void closeIsoDep() throws IOException
    {
        if (isoDep.isConnected()) {
            isoDep.close();
        }
    }

    public final void closeNfcA() throws IOException {
        if ((nfcA != null) && (nfcA.isConnected())) {
            nfcA.close();
        }
    }

    /**
     * Closes nfcA first. Session state is reset only when a new connection is opened, so a new
     * link never carries over the previous session's iv, key number or authentication.
     */
    public final void connectIfNeeded() throws IOException {
        closeNfcA();
        if (!isoDep.isConnected()) {
            isoDep.connect();
            if (iv != null) Arrays.fill(iv, (byte) 0);
            securityLevel = 0;
            keyNumber = 0;
            authenticated = false;
        }
    }

    /**
     * Sends command 0x60; exchange keeps sending continuation requests while the response asks for
     * them, and the collected plain data is returned.
     */
    public final byte[] getVersion() throws ExtendedTagException, IOException
    {
        DesfireCommand req = new DesfireCommand((byte) 0x60, CommMode.Plain, commMode);
        DesfireResponse rsp = new DesfireResponse(CommMode.Plain, commMode);
        this.exchange(req, rsp);
        rsp.checkStatus();
        byte[] data = rsp.data;
        Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                decode(stringTable[3], stringTable[211], 3397) + ByteUtils.toHex(data));
        return data;
    }

    /**
     * Reruns detectNdef and, when a message is found, reads a two-byte length followed by the
     * message. The length is reversed before bytesToInt, so its first byte is the most
     * significant: 00 1A gives 26.
     */
    public final NdefMessage readNdefMessage() {
        try {
            detectNdef();
            NdefMessage ndefMessage;

            if (!ndefFound) {
                Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                        decode(stringTable[1133], -stringTable[34], 6203));
                ndefMessage = null;
            } else {
                ndefMessage = null;
                if (commMode == FrameFormat.ISO) {
                    try {
                        // After a successful ISO detectNdef, securityLevel is -1, so formatCard
                        // runs here to reset it before selecting again.
                        if (securityLevel != 0) {
                            formatCard();
                        }
                        sendIsoCommandWithCla(ByteUtils.reverse(ccFileId), (byte) 0);
                        sendIsoCommand(ByteUtils.reverse(ndefFileId));
                        byte[] len = readBinary(0, 2);
                        if (len != null) {
                            // The body starts at offset 2, right after the length.
                            byte[] ndef = readBinary(2, bytesToInt(ByteUtils.reverse(len)));
                            if (ndef != null) {
                                ndefMessage = new NdefMessage(ndef);
                            }
                        }
                    } catch (ExtendedTagException | FormatException | IOException e)
                    {
                        throw e;
                    }
                } else {
                    selectApplication(1);
                    // Native framing reads the length from bytes 0-1 of file 2 in application 1,
                    // then that many bytes from offset 2.
                    byte[] ndef = readFileData(2, 2, bytesToInt(ByteUtils.reverse(readFileData(2, 0, 2))));
                    if (ndef != null) {
                        ndefMessage = new NdefMessage(ndef);
                    }
                }

                if (ndefMessage != null) {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[565], stringTable[6425], 4907) + ByteUtils.toHex(ndefMessage.toByteArray()));
                } else {
                    Logger.log(decode(stringTable[697], stringTable[73], stringTable[73] | 0x14e9),
                            decode(stringTable[565], stringTable[379], 1713));
                }
            }
            return ndefMessage;
        } catch (Throwable t) {
            // Checked errors, such as FormatException from NdefMessage, reach the caller without
            // being declared.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. T is inferred as
        // RuntimeException at the call sites, and the RuntimeException return type lets callers
        // write throw sneakyThrow(t) so the compiler sees that path end.
        throw (T) thrown;
    }

}
