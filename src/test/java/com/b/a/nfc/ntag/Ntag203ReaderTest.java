package com.b.a.nfc.ntag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brarobex.error.TagException;

import stubs.nfc.TagShadows;
import stubs.nfc.Type2Chip;

/** The reader onNtag203 hands over (TagDetector cannot pick it, see README): pages and UID within the NTAG203 layout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TagShadows.OfNfcA.class, TagShadows.OfMifareUltralight.class})
public class Ntag203ReaderTest {
    @Test
    public void readsPagesAndUidWithinItsLayout() throws Exception {
        byte[] uid = {0x04, 0x3C, 0x51, 0x2A, 0x7B, 0x10, (byte) 0x80};
        Type2Chip chip = new Type2Chip(uid, 42);
        System.arraycopy("NDEF".getBytes(), 0, chip.memory, 164, 4);
        DefaultNtagReader reader = new DefaultNtagReader();
        AbstractNtagReader.nfcTag = NfcA.get(chip.tap().getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag.class));
        reader.ensureConnected();
        assertArrayEquals(uid, reader.getUid());
        assertArrayEquals("NDEF".getBytes(), Arrays.copyOf(reader.readPage(41), 4));
        assertThrows(TagException.class, () -> reader.readPage(42));
    }
}
