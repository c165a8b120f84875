/*
 * A singleton that ties an Activity to Android foreground NFC dispatch and turns each delivered
 * tag intent into at most one typed TagListener callback. attach must come first: it stores the
 * Activity and initialises the LicenseGuard with a label built once in the static initializer, and
 * enableForeground and disableForeground do nothing until then. Every log tag, log message,
 * accepted intent action and extra key is produced at runtime by decode from the static byte
 * table. dispatchIntent probes the tag against tag families in a fixed order and stops at the
 * first family that claims it.
 */
package com.brarobex.sdk.reader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Build;

import com.b.a.nfc.reader.MifareClassicSession;
import com.brarobex.error.TagException;
import com.lannenex.iso15693.NfcVTagReader;
import com.lannenex.iso15693.Slix2Tag;
import com.lannenex.iso15693.SlixLongTag;
import com.lannenex.iso15693.SlixSmallTag;
import com.lannenex.iso15693.SlixTag;
import com.lannenex.iso15693.SliLongTag;
import com.lannenex.iso15693.SliSmallTag;
import com.lannenex.iso15693.SliTag;
import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.lib.mifare.MifareCard;
import com.b.a.nfc.ntag.DefaultNtagReader;
import com.b.a.nfc.ntag.Ntag210;
import com.b.a.nfc.ntag.Ntag21x;
import com.b.a.nfc.ntag.Ntag216F;
import com.b.a.nfc.ntag.NtagI2cConfig;
import com.b.a.nfc.ntag.TagDetector;
import com.b.a.nfc.ntag.TagTypeProvider;
import com.brarobex.sdk.desfire.CardType;
import com.lannenex.ultralight.TagFactory;
import com.lannenex.ultralight.UltralightAccess;
import com.lannenex.ultralight.UltralightBase;
import com.lannenex.ultralight.UltralightEv1Tag;
import com.lannenex.ultralight.UltralightTag;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;
import com.brarobex.ndef.session.DesfireNdefSession;
import com.brarobex.ndef.session.TagSession;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class NfcTagReader {

    private NfcTagReader() {
    }
    /**
     * Shared LicenseGuard instance, which attach initialises with the Activity and label.
     */
    private static LicenseGuard reader = LicenseGuard.getInstance();
    /**
     * Created by the first getInstance call and returned unchanged afterwards.
     */
    private static  NfcTagReader instance = null;
    /**
     * Built once when the class loads and passed to reader.init by attach.
     */
    private static  String label;
    /**
     * Input for decode. Each output byte is the previous one minus the next entry, so the entries
     * are differences, not characters. Editing one entry changes every later character of any
     * string whose range covers it. Some entries, such as data[61] and data[90], are also read
     * directly as decode arguments.
     */
    private static final byte[] data = {58, 90, 20, 82, -10, 8, 2, 8, 3, -9, 3, 7, -10, 3, -11, 15, -6, 19, -6, 21, 2, -3,
            -6, 19, -6, 21, 1, -5, -6, 19, -6, 21, 1, -4, -6, 19, -6, 21, 1, -2, -6, 19, -6, 21, 1, 1, -30, -17, 14, 68,
            -68, -5, 5, 68, -78, -1, -5, 84, -80, 15, -18, 0, 83, -46, -10, 8, 48, -47, -35, 9, 2, -2, -5, 13, -11, 3,
            -11, -5, 89, -67, -5, 3, 2, -8, 75, -72, 3, -9, 11, -2, 69, -89, 10, -6, 85, -67, 2, -13, 0, -1, -5, 84,
            -85, 2, 14, 69, -84, 12, -1, -10, 83, -76, 3, 7, -16, 17, -17, -7, -20, -1, -10, 83, -73, -10, 83, -46, -33,
            -5, 84, -65, 65, -35, -41, -3, 1, 9, -13, 10, -14, 3, 6, 5, 54, -64, 8, 3, 53, -51, -2, -17, 11, -6, 1, 64,
            -38, 15, 2, -5, -23, 27, -5, -10, 16, -12, -7, 17, -13, 13, 1, 4, 3, 5, -17, 13, 37, -35, -41, 11, -18, 0,
            10, 6, 67, -8, -37, -28, 2, -1, -12, 84, -78, -1, -5, 84, -66, -3, 69, -83, -2, 5, 0, 1, -3, -2, 15, 1, 68,
            -73, -5, 78, -78, -1, 1, 65, -33, -10, 8, 48, -67, -12, 1, -6, 2, 3, 3, 0, 7, -13, 73, -20, -1, -10, 83,
            -73, -10, 83, -46, -10, 8, 48, -35, -30, -17, 14, 15, -7, -6, 19, -6, -2, 23, -17, 0, 0, -1, 1, -1, 7, -7,
            6, -6, 3, -1, -46, 48, -3, 1, -43, -3, 51, -3, -5, -40, 49, -7, 1, -46, 46, -45, 2, -2, 51, 0, 6, -12, 11,
            -1, 37, -51, 7, 3, 6, -12, 11, -1, 37, -51, 7, 3, 28, -38, 6, -12, 11, -1, 37, -51, 7, 3, 28, -31, 12, 5,
            10, -13, 10, -14, 3, 6, 5, 54, -64, 8, 3, 53, -51, -2, -17, 11, -6, 1, 64, -32, 10, -1, -1, -25, 27, -5,
            -10, 16, -12, -7, 17, -13, 13, 1, -2, 4, -2, -2, 4, -2, 0, 2, -3, -4, 5, -9, 4, 3, 5, -17, 13, 37, -48, -28,
            -9, 2, -28, -7, -2, 85, -51, 7, 27, 4, 3, 5, -17, 13, 37, -53, -23, -8, 2, 17, -11, 3, 2, -1, -12, 84, -37,
            -17, 37, 4, 3, 5, -17, 13, 37, -53, -23, -8, 2, 17, -11, 3, 2, -1, -12, 84, -35, -20, -1, -10, 83, -73, -10,
            83, -65, 65, -35, -41, -3, 1, 9, -6, 19, -6, 21, 1, -2, -19, 6, -12, 11, -1, 37, -51, 7, 3, -15, -6, 19, -6,
            21, 2, -3, -19, -13, 10, -14, 3, 6, 5, 54, -64, 8, 3, 53, -51, -2, -17, 11, -6, 1, 64, -38, 19, -6, -24, 27,
            -5, -10, 16, -12, -7, 17, -13, 13, 1, -6, 19, -6, 21, 1, -5, -16, 4, 3, 5, -17, 13, 37, -53, -23, -8, 2, 6,
            3, 2, -1, -12, 4, 3, 5, -17, 13, 37, -36, -1, -14, 13, -35, -9, 13, 69, -37, -17, 37, 6, -12, 11, -1, 37,
            -51, 7, 3, -15, 38, 6, -12, 11, -1, 37, -51, 7, 3, -15, 43, -38, 6, -12, 11, -1, 37, -51, 7, 3, -15, 43,
            -31, -13, 10, -14, 3, 6, 5, 54, -64, 8, 3, 53, -55, -19, 4, 2, 17, 51, -38, 19, -6};
    /**
     * Mixed into several decode argument computations: for example, seed | 0x80 gives 140 and seed
     * | 0x30 gives 60. Changing the seed moves those strings.
     */
    private static int seed = 12;
    /**
     * Holds the last tag taken from an intent; it is overwritten on each matching dispatchIntent
     * call.
     */
    private Tag tag = null;
    private Activity activity = null;

    static {
        // All three arguments are computed from the table and seed, so changing either one changes
        // label.
        int length = -data[132];
        int start = seed | 0x122;
        label = decode(length, start, start & 0xfb);
    }

    /**
     * The first call constructs the reader and later calls return the same object; the Activity is
     * attached separately.
     */
    public static NfcTagReader getInstance() {
        return instance == null ? (instance = new NfcTagReader()) : instance;
    }

    // Rebuilds a string from the delta-encoded table.
    private static String decode(int length, int start, int first) {
        byte[] source = data;
        // The output length is 73 - length, so length must be below 73: a size of 0 fails at
        // out[0], and a negative size throws.
        int size = 73 - length;
        byte[] out = new byte[size];
        int last = size - 1;
        // Reading starts one entry after index 553 - start, because index is incremented before
        // each read. The table must therefore reach index 553 - start + size - 1.
        int index = 553 - start;
        // The first output byte is 97 - first. Each later byte subtracts the next table entry from
        // the running value, and the cast keeps only the low 8 bits.
        int value = 97 - first;
        int i = 0;
        while (true) {
            out[i] = (byte) value;
            if (i == last) {
                // The two-argument String constructor maps each byte to a char with a zero high
                // byte, so bytes above 127 become chars 128 to 255; the result is interned.
                return new String(out, 0).intern();
            }
            index++;
            i++;
            value -= source[index];
        }
    }

    /**
     * Must run before enableForeground or disableForeground, which return early while activity is
     * null. Each call also re-initialises the LicenseGuard with label.
     */
    public final void attach(Activity activity) {
        this.activity = activity;


        reader.init(this.activity, label);

    }

    /**
     * Returns true only when the tag ID starts with 0x34 and the first four reply bytes for the
     * command built from 0x30 and 0x13 equal 01 01 01 00. A true result makes dispatchIntent stop
     * without calling the listener. Each branch below closes the connection before returning.
     */
    private static boolean tryReadTag(NfcA nfca) {

        boolean verified;

        try {
            // A failed connect is only printed, and execution continues.
            nfca.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] id = nfca.getTag().getId();

        Logger.debug(decode(data[90] + 1, 310, data[48]), decode(data[90], 243, seed) + CryptoUtil.toHex(id));

        byte[] protected_data = {0x01, 0x01, 0x01, 0x00};
        if (id[0] != 0x34) {
            Logger.error(decode(data[90] + 1, 310, data[48]), decode(data[0] - 1, 325, data[73]));
            try {
                nfca.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        try {
            byte[] ver = nfca.transceive(CryptoUtil.buildCommand((byte) 0x30, (byte) 0x13));
            // copyOfRange pads with zero bytes when the reply is shorter than four bytes, so a
            // short reply is compared as if it were zero-filled.
            byte[] sub = Arrays.copyOfRange(ver, 0, 4);
            // Only an exact match of all four bytes counts; for example, a reply beginning 01 01
            // 01 01 is rejected.
            if (Arrays.equals(sub, protected_data)) {
                verified = true;
                Logger.error(decode(data[90] + 1, 310, data[48]), decode(data[0], seed | 0x80, data[73]));
                nfca.close();
            } else {
                Logger.error(decode(data[90] + 1, 310, data[48]), decode(data[142], 436, data[73]));
                nfca.close();
                verified = false;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            try {
                nfca.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.error(decode(data[90] + 1, 310, data[48]), decode(data[0] - 1, 325, data[73]));
            verified = false;
        }
        return verified;


    }

    /**
     * Does nothing unless the action equals one of three decoded strings and the intent carries
     * the decoded tag extra. The tag is offered in turn to tryReadTag, MifareCard,
     * DesfireNdefSession, TagSession and the TagDetector types, then to Ultralight or, failing
     * that, to ISO 15693. Most steps return as soon as they recognise the tag, even when a later
     * check fails and no callback runs. tryReadTag ends dispatch only when it returns true, and a
     * TagDetector type with no case falls through.
     */
    public final void dispatchIntent(Intent intent, TagListener listener) {

        final com.lannenex.iso15693.TagFactory isoFactory = com.lannenex.iso15693.TagFactory.getInstance();
        TagFactory factory = TagFactory.getInstance();
        TagDetector tagDetector = TagDetector.getInstance();

        String action = intent.getAction();

        // The three accepted actions and the extra key are rebuilt with decode on every call.
        if (decode(-data[272], 103, data[61]).equals(action)
                || decode(data[531] + 1, 418, data[61]).equals(action)
                || decode(data[531] + 1, 240, data[61]).equals(action)) {
            if (intent.hasExtra(decode(data[146] - 1, data[61], data[61]))) {
                tag = intent.getParcelableExtra(decode(data[146] - 1, data[61], data[61]));

                // NfcA.get returns null for tags without that technology, so those tags skip
                // tryReadTag.
                NfcA nfca = NfcA.get(tag);
                if (nfca != null) {
                    boolean valid = tryReadTag(nfca);
                    if (valid) {
                        return;
                    }
                }

                MifareCard card = MifareCard.open(tag);
                if (card != null) {
                    // The first reply byte decides the callback: 0x90 gives a MifareClassicSession
                    // and anything else a MifareCard. Any exception, including a failed connect or
                    // an empty reply, also gives a MifareCard.
                    try {
                        nfca.connect();
                        byte[] v = nfca.transceive(new byte[]{
                                (byte) 0x76,
                                4,
                                (byte) 0x90});
                        Logger.debug(decode(data[130], 185, data[115]), CryptoUtil.toHex(new byte[]{v[0]}));
                        if (v[0] == (byte) 0x90) {
                            Logger.debug(decode(data[130], 185, data[115]), CryptoUtil.toHex(v));
                            nfca.close();
                            listener.onMifareClassicSession(MifareClassicSession.fromTag(tag));
                        } else {
                            nfca.close();
                            listener.onMifareCard(MifareCard.open(tag));
                        }
                    } catch (Exception e) {
                        try {
                            nfca.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        listener.onMifareCard(MifareCard.open(tag));
                    }

                    return;
                }


                // DESFIRE
                DesfireNdefSession desfireNdefSession = DesfireNdefSession.open(tag);
                // Any non-null session ends dispatch, but only a DESFIRE_EV1 card type reaches the
                // listener; other card types are dropped without a log.
                if (desfireNdefSession != null) {
                    if (desfireNdefSession.getCardType() == CardType.DESFIRE_EV1) {
                        listener.onDesfireNdefSession(desfireNdefSession);
                    }
                    return;
                }

                TagSession tagSession = TagSession.open(tag);
                if (tagSession != null) {


                    try {
                        // The session is connected only to test presence and is disconnected
                        // before the listener gets it. If isPresent is false, a warning is logged
                        // and no callback runs.
                        tagSession.connect();
                        if ( tagSession.isPresent()) {
                            tagSession.disconnect();
                            listener.onTagSession(tagSession);
                        } else {
                            Logger.warn(decode(seed | 0x30, 550, data[17]), decode(data[61], data[61] | 0x1fc, -data[46]));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // NTAG
                TagTypeProvider reader = tagDetector.detectTag(tag);

                if (reader != null) {
                    // Each case returns, so a recognised type never reaches the Ultralight or ISO
                    // 15693 steps; only types that hit default fall through.
                    switch (reader.getType()) {
                        case NTAGI2C1K:
                        case NTAGI2C2K:
                            listener.onNtagI2c((NtagI2cConfig) reader);
                            return;

                        // These two types are passed on without a signature check.
                        case NTAG203:
                        case NTAG203F:
                            listener.onNtag203((DefaultNtagReader) reader);
                            return;
                        case NTAG210:
                            Ntag210 ntag210 = (Ntag210) reader;

                            // The tag is connected, its signature checked and the tag closed
                            // before the callback. A failed check logs a warning, and any of the
                            // three exceptions is printed; neither case makes a callback.
                            try {
                                ntag210.ensureConnected();
                                if (ntag210.checkSignature()) {
                                    ntag210.closeTag();
                                    listener.onNtag210((Ntag210) reader);
                                } else {
                                    Logger.warn(decode(seed | 0x30, 550, data[17]), decode(data[61], data[61] | 0x1fc, -data[46]));
                                }
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (TagException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        // Recognised, but ends dispatch with no callback.
                        case NTAG212:
                            return;
                        case NTAG213:
                        case NTAG215:
                        case NTAG216:
                            Ntag21x ntag21x = (Ntag21x) reader;

                            // Uses the same connect, check and close sequence as the NTAG210 case;
                            // all three types go to onNtag213.
                            try {
                                ntag21x.ensureConnected();
                                if (ntag21x.checkSignature()) {
                                    ntag21x.closeTag();
                                    listener.onNtag213((Ntag21x) reader);
                                } else {
                                    Logger.warn(decode(seed | 0x30, 550, data[17]), decode(data[61], data[61] | 0x1fc, -data[46]));
                                }
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (TagException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        case NTAG213F:
                        case NTAG216F:

                            // Both types share the Ntag216F class and both go to onNtag213F.
                            Ntag216F ntag216F = (Ntag216F) reader;

                            try {
                                ntag216F.ensureConnected();
                                if (ntag216F.checkSignature()) {
                                    ntag216F.closeTag();
                                    listener.onNtag213F((Ntag216F) reader);
                                } else {
                                    Logger.warn(decode(seed | 0x30, 550, data[17]), decode(data[61], data[61] | 0x1fc, -data[46]));
                                }
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (TagException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            return;
                        default:
                            break;
                    }
                }
                // ULTRALIGHT
                if (factory.isSupported(tag)) {
                    UltralightBase mf = factory.createTag(tag);
                    // The checks run in this order and the first match wins, so an object that is
                    // also an instance of a later type is handled by the earlier branch.
                    if (UltralightEv1Tag.class.isInstance(mf)) {
                        UltralightEv1Tag u = UltralightEv1Tag.class.cast(mf);
                        try {
                            u.connect();
                            // Calls the listener only when verifyTag returns true; connect or
                            // verify failures are printed and dropped.
                            if (u.verifyTag()) {
                                u.close();
                                listener.onUltralightEv1Tag(UltralightEv1Tag.class.cast(mf));
                            }
                        } catch (IOException exp) {
                            exp.printStackTrace();
                        }
                    } else if (UltralightAccess.class.isInstance(mf)) {
                        listener.onUltralightAccess(UltralightAccess.class.cast(mf));
                    } else if (UltralightTag.class.isInstance(mf)) {
                        listener.onUltralightTag(UltralightTag.class.cast(mf));
                    }
                } else {
                    //ISO-15693
                    NfcVTagReader nfcVReader = isoFactory.createTag(tag);
                    if (nfcVReader != null) {

                        // The same first-match rule applies: SliSmallTag is tested before
                        // SlixSmallTag, and SliLongTag and SliTag after the Slix types, so type
                        // relations decide which callback fires.
                        if (SliSmallTag.class.isInstance(nfcVReader)) {
                            listener.onSliSmallTag(SliSmallTag.class.cast(nfcVReader));
                        } else if (SlixSmallTag.class.isInstance(nfcVReader)) {
                            listener.onSlixSmallTag(SlixSmallTag.class.cast(nfcVReader));
                        } else if (SlixLongTag.class.isInstance(nfcVReader)) {
                            listener.onSlixLongTag(SlixLongTag.class.cast(nfcVReader));
                        } else if (SlixTag.class.isInstance(nfcVReader)) {
                            listener.onSlixTag(SlixTag.class.cast(nfcVReader));
                        }  else if (SliLongTag.class.isInstance(nfcVReader)) {
                            listener.onSliLongTag(SliLongTag.class.cast(nfcVReader));
                        }   else if (SliTag.class.isInstance(nfcVReader)) {
                            listener.onSliTag(SliTag.class.cast(nfcVReader));
                        } else if (Slix2Tag.class.isInstance(nfcVReader)) {
                            Slix2Tag slix2Tag = Slix2Tag.class.cast(nfcVReader);

                            // Slix2Tag reaches the listener only after connect and a passing
                            // verifySignature, and the tag is closed first.
                            try {
                                slix2Tag.connect();
                                if (slix2Tag.verifySignature()) {
                                    slix2Tag.close();
                                    listener.onSlix2Tag(Slix2Tag.class.cast(nfcVReader));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TagException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                }
            }
        }

    }

    /**
     * Needs a Looper on the calling thread, because NfcStateChecker builds its Handler there, and
     * it blocks that thread for up to three seconds in getAdapter. The PendingIntent reopens the
     * current activity class with FLAG_ACTIVITY_SINGLE_TOP, so a running instance receives the tag
     * intent. Null filters and tech lists make the platform deliver every tag.
     */
    public final void enableForeground() {
        if (activity == null) {
            return;
        }

        Activity activity = this.activity;
        final Intent intent = new Intent(activity, activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NfcStateChecker checker = new NfcStateChecker(activity);
        Thread nfc = new Thread(checker);
        nfc.start();
        // Null when no adapter exists, when await is interrupted, or when three seconds pass
        // before the checker thread sets it; in each of these cases dispatch is not enabled.
        NfcAdapter adapter = checker.getAdapter();

        if (adapter != null) {

            // Uses request code 0. On Android 12 and newer the intent is marked mutable so the tag extras can be filled in.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(activity.getApplicationContext(), 0, intent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

            adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        }

    }

    /**
     * Returns early while no activity is attached, and looks the adapter up again rather than
     * reusing the one from enableForeground.
     */
    public final void disableForeground() {
        if (activity == null) {
            return;
        }

        Activity activity = this.activity;
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }

    }


}
