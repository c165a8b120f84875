package com.daldera.jellycar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.nfc.Chip.bytes;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.keystore.KeyStoreAccess;
import com.brarobex.keystore.KeyType;
import com.brarobex.lib.mifare.MifareCard;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.config.NfcConfigFragment;
import com.lannenex.ultralight.TagFactory;
import com.lannenex.ultralight.UltralightAccess;
import com.lannenex.ultralight.UltralightBase;
import com.lannenex.ultralight.UltralightEv1Tag;
import com.lannenex.ultralight.UltralightTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubs.nfc.Chip;
import stubs.nfc.ChipMaker;
import stubs.nfc.ClassicChip;
import stubs.nfc.IcodeChip;
import stubs.nfc.TagShadows;
import stubs.nfc.Type2Chip;

/** Tags tapped while the launcher is in front: foreground dispatch, onNewIntent, CallbackDispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TagShadows.OfNfcA.class, TagShadows.OfMifareUltralight.class, TagShadows.OfNfcV.class,
        TagShadows.OfMifareClassic.class})
public class NfcTapTest {
    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.start();
        ReflectionHelpers.setStaticField(UltralightEv1Tag.class, "verificationKey", ChipMaker.publicKey());
    }

    private void tap(Chip chip) {
        host.controller.newIntent(chip.tap());
        ShadowLooper.idleMainLooper();
    }

    private static Type2Chip ev1(int uidEnd, boolean signed) {
        Type2Chip chip = new Type2Chip(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, uidEnd), 20);
        chip.version = bytes(0x00, 0x04, 0x03, 0x01, 0x01, 0x00, 0x0B, 0x03);
        chip.signature = signed ? ChipMaker.sign(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, uidEnd)) : new byte[32];
        System.arraycopy("JCar".getBytes(), 0, chip.memory, 16, 4);
        return chip;
    }

    @Test
    public void foregroundDispatchRunsWhileTheLauncherIsInFront() {
        assertSame(activity, shadowOf(NfcAdapter.getDefaultAdapter(activity)).getEnabledActivity());
        host.controller.pause();
        assertSame(activity, shadowOf(NfcAdapter.getDefaultAdapter(activity)).getDisabledActivity());
    }

    @Test
    public void ultralightEv1IsHandedOverAfterItsOriginalityCheckAndReadsPages() throws Exception {
        tap(ev1(0x11, true));
        assertArrayEquals("JCar".getBytes(), Arrays.copyOf(activity.ultralightEv1Tag.readPage(4), 4));
        assertArrayEquals(bytes(0x04, 0x51, 0x22, 0x3A, 0x6B, 0x80, 0x11), activity.ultralightEv1Tag.readUid());
    }

    /** A chip without the maker's signature, or one taken away while its signature is checked, is not handed over. */
    @Test
    public void ultralightEv1FailingOrLeavingTheOriginalityCheckIsNotHandedOver() {
        tap(ev1(0x12, false));
        Type2Chip leaving = ev1(0x13, true);
        leaving.commandsBeforeLoss = 4; // three GET_VERSIONs and READ_SIG, then gone during the UID read
        tap(leaving);
        assertNull(activity.ultralightEv1Tag);
    }

    /** The dispatch cannot reach these (see README): the Ultralight factory it hands them to is used directly. */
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
        tap(sli);
        tap(slix);
        assertArrayEquals(bytes(1, 2, 3, 4), activity.sliTag.sendCommand((byte) 0x02, (byte) 27));
        activity.sliTag.close();
        assertArrayEquals(bytes(5, 6, 7, 8), activity.slixTag.sendCommand((byte) 0x02, (byte) 79));
    }

    /** The activity installs the key store at start; sectors open with the MIFARE keys put in it. */
    @Test
    public void mifareClassicAndPlusSl1AuthenticateWithAStoredKeyAndReadABlock() throws Exception {
        byte[] key = bytes(0xA0, 0xA1, 0xA2, 0xA3, 0xA4, 0xA5);
        KeyStoreAccess store = LicenseGuard.getInstance().getReader();
        store.selectKey(3, KeyType.KEYSTORE_KEY_TYPE_MIFARE);
        store.writeKey(3, (byte) 0, KeyType.KEYSTORE_KEY_TYPE_MIFARE, key);
        ClassicChip classic = new ClassicChip(bytes(0x04, 0x6E, 0x1D, 0x52));
        ClassicChip plus = new ClassicChip(bytes(0x04, 0x6E, 0x1D, 0x53));
        plus.plusSl1AesKey = new byte[16];
        for (ClassicChip chip : List.of(classic, plus)) {
            chip.keyA(1, key);
            chip.blocks[5] = "alarm armed 0001".getBytes();
        }
        tap(classic);
        MifareCard card = activity.mifareCard;
        tap(plus);
        assertSame(activity.mifareClassicSession, activity.mifareCard);
        for (MifareCard c : List.of(card, activity.mifareCard)) {
            assertFalse(c.authenticateSectorWithKeyA(1, 3, 1)); // member 1 of the slot holds no key yet
            assertTrue(c.authenticateSectorWithKeyA(1, 3, 0));
            assertArrayEquals("alarm armed 0001".getBytes(), c.readBlock(5));
            c.close();
        }
    }

    @Test
    public void alarmPageShowsThePairingFields() {
        FragmentNavigator.replaceFragment(activity, null, NfcConfigFragment.class, R.id.center_fragment, null, null, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.nfc_config_name));
        assertNotNull(activity.findViewById(R.id.nfc_config_pw));
        assertTrue(activity.findViewById(R.id.nfc_config_setandpair_button).performClick());
    }
}
