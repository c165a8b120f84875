package com.brarobex.sdk.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.b.a.licensecheck.LicenceHost;
import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.keystore.KeyStoreAccess;
import com.brarobex.keystore.KeyStoreFactory;
import com.brarobex.keystore.KeyType;
import com.brarobex.lib.mifare.MifareCard;
import com.lannenex.iso15693.NfcVTagReader;
import com.lannenex.ultralight.TagFactory;
import com.lannenex.ultralight.UltralightAccess;
import com.lannenex.ultralight.UltralightBase;
import com.lannenex.ultralight.UltralightEv1Tag;
import com.lannenex.ultralight.UltralightTag;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.nfc.Chip;
import stubs.nfc.ChipMaker;
import stubs.nfc.ClassicChip;
import stubs.nfc.IcodeChip;
import stubs.nfc.TagShadows;
import stubs.nfc.Type2Chip;

/** Taps through NfcTagReader.dispatchIntent, with a plain TagListener where the main activity's will be. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TagShadows.OfNfcA.class, TagShadows.OfMifareUltralight.class, TagShadows.OfNfcV.class,
        TagShadows.OfMifareClassic.class})
public class NfcTagTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Object> tags = new ArrayList<>();
    private final TagListener listener = (TagListener) Proxy.newProxyInstance(TagListener.class.getClassLoader(),
            new Class<?>[] {TagListener.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                tags.add(args[0]);
                return null;
            });

    @Before
    public void startBehindLicenceCheck() throws Exception {
        LicenceHost.launch();
        ReflectionHelpers.setStaticField(UltralightEv1Tag.class, "verificationKey", ChipMaker.publicKey());
    }

    private Object tap(Chip chip, String callback) {
        calls.clear();
        tags.clear();
        NfcTagReader.getInstance().dispatchIntent(chip.tap(), listener);
        assertEquals(callback == null ? List.of() : List.of(callback), calls);
        return tags.isEmpty() ? null : tags.get(0);
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static Type2Chip ev1(int uidEnd, boolean signed) {
        Type2Chip chip = new Type2Chip(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, uidEnd), 20);
        chip.version = bytes(0x00, 0x04, 0x03, 0x01, 0x01, 0x00, 0x0B, 0x03);
        chip.signature = signed ? ChipMaker.sign(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, uidEnd)) : new byte[32];
        System.arraycopy("JCar".getBytes(), 0, chip.memory, 16, 4);
        return chip;
    }

    @Test
    public void ultralightEv1IsHandedOverAfterItsOriginalityCheckAndReadsPages() throws Exception {
        UltralightEv1Tag tag = (UltralightEv1Tag) tap(ev1(0x11, true), "onUltralightEv1Tag");
        tag.connect();
        assertArrayEquals("JCar".getBytes(), Arrays.copyOf(tag.readPage(4), 4));
        assertArrayEquals(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, 0x11), tag.readUid());
    }

    /** A chip without the maker's signature, or one taken away while its signature is checked, gives no callback. */
    @Test
    public void ultralightEv1FailingOrLeavingTheOriginalityCheckGivesNoCallback() {
        tap(ev1(0x12, false), null);
        Type2Chip leaving = ev1(0x13, true);
        leaving.commandsBeforeLoss = 4; // three GET_VERSIONs and READ_SIG, then gone during the UID read
        tap(leaving, null);
    }

    /** dispatchIntent cannot reach these (see README): the Ultralight factory it hands them to is used directly. */
    @Test
    public void ultralightAndUltralightCReadPagesInTheirLayouts() throws Exception {
        Type2Chip ul = new Type2Chip(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, 0x21), 16);
        Type2Chip ulc = new Type2Chip(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, 0x22), 48);
        ulc.ultralightC = true;
        System.arraycopy("Door".getBytes(), 0, ulc.memory, 160, 4);
        UltralightBase plain = TagFactory.getInstance().createTag(ul.tap().getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag.class));
        UltralightBase c = TagFactory.getInstance().createTag(ulc.tap().getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag.class));
        assertTrue(plain instanceof UltralightTag);
        assertTrue(c instanceof UltralightAccess);
        plain.connect();
        c.connect();
        assertArrayEquals(Arrays.copyOf(ul.memory, 16), plain.readPage(0));
        assertArrayEquals("Door".getBytes(), Arrays.copyOf(c.readPage(40), 4));
        assertFalse(c.isPageLocked(30));
    }

    @Test
    public void icodeSliAndSlixReadBlocks() throws Exception {
        IcodeChip sli = new IcodeChip(bytes(0x11, 0x22, 0x33, 0x44, 0x00, 0x01, 0x04, 0xE0), 28, 4);
        IcodeChip slix = new IcodeChip(bytes(0x11, 0x22, 0x33, 0x45, 0x10, 0x01, 0x04, 0xE0), 80, 4);
        sli.blocks[27] = bytes(1, 2, 3, 4);
        slix.blocks[79] = bytes(5, 6, 7, 8);
        NfcVTagReader first = (NfcVTagReader) tap(sli, "onSliTag");
        NfcVTagReader second = (NfcVTagReader) tap(slix, "onSlixTag");
        first.connect();
        assertArrayEquals(bytes(1, 2, 3, 4), first.sendCommand((byte) 0x02, (byte) 27));
        first.close();
        second.connect();
        assertArrayEquals(bytes(5, 6, 7, 8), second.sendCommand((byte) 0x02, (byte) 79));
    }

    /** The activity installs a key store (LicenseGuard.setReader); sectors open with its MIFARE keys. */
    @Test
    public void mifareClassicAndPlusSl1AuthenticateWithAStoredKeyAndReadABlock() throws Exception {
        byte[] key = bytes(0xA0, 0xA1, 0xA2, 0xA3, 0xA4, 0xA5);
        KeyStoreAccess store = KeyStoreFactory.getInstance().createKeyStore();
        store.selectKey(3, KeyType.KEYSTORE_KEY_TYPE_MIFARE);
        store.writeKey(3, (byte) 0, KeyType.KEYSTORE_KEY_TYPE_MIFARE, key);
        LicenseGuard.getInstance().setReader(store);
        ClassicChip classic = new ClassicChip(bytes(0x04, 0x6E, 0x1D, 0x52));
        ClassicChip plus = new ClassicChip(bytes(0x04, 0x6E, 0x1D, 0x53));
        plus.plusSl1AesKey = new byte[16];
        for (ClassicChip chip : List.of(classic, plus)) {
            chip.keyA(1, key);
            chip.blocks[5] = "alarm armed 0001".getBytes();
        }
        MifareCard card = (MifareCard) tap(classic, "onMifareCard");
        MifareCard session = (MifareCard) tap(plus, "onMifareClassicSession");
        for (MifareCard c : List.of(card, session)) {
            c.connect();
            assertFalse(c.authenticateSectorWithKeyA(1, 3, 1)); // member 1 of the slot holds no key yet
            assertTrue(c.authenticateSectorWithKeyA(1, 3, 0));
            assertArrayEquals("alarm armed 0001".getBytes(), c.readBlock(5));
            c.close();
        }
    }
}
