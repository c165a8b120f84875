/*
 * Represents a SLIX2 tag and checks its signature: verifySignature sends a command, reads the UID,
 * and passes both with a key string to CryptoUtil.verifySignature, logging before and after. The
 * key and every log text are rebuilt at run time by decode from payloadTable, so changing that
 * table changes them all.
 */
package com.lannenex.iso15693;

import android.nfc.Tag;

import com.brarobex.error.TagException;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * The classes and its sub classes which are named after SLIx are according to
 * the RFID tag specification of ISO15693 series in NFC.
 * 
 */
public class Slix2Tag extends BaseSlixTag {

	@SuppressWarnings("unused")
	Slix2Tag() {
		super();
	}

	Slix2Tag(Tag tag) {
		super(tag);
		tagType = TagType.SLIX2;
	}

	private static final byte[] payloadTable = { 0x18, 0x5B, 0x48, (byte) 0xC7, 0x01, 0x01, 0x05, 0x06, 0x04, (byte) 0xFC, 0x14, (byte) 0xF6, 0x14, (byte) 0xF3, 0x16, (byte) 0xF3, 0x05, 0x07, 0x15, 0x05, 0x02, (byte) 0xF9, 0x13, (byte) 0xF3, 0x19, 0x01, 0x0A, (byte) 0xF5, 0x16, (byte) 0xFD, 0x0B, (byte) 0xF5, 0x03, 0x12, 0x0B, (byte) 0xF0, 0x12, (byte) 0xFC, 0x02, 0x19, 0x05, (byte) 0xF3, 0x14, (byte) 0xF4, 0x18, (byte) 0xF2, 0x12, 0x04, 0x08, 0x05, 0x07, 0x01, (byte) 0xFB, 0x14, 0x06, (byte) 0xF2, 0x04, 0x0A, 0x11, 0x01, (byte) 0xFB, 0x03, 0x09, 0x10, (byte) 0xF6, 0x15, 0x01, (byte) 0xF8, 0x1B, 0x02, 0x0E, 0x07, 0x03, 0x00, 0x12, (byte) 0xFA, 0x08, (byte) 0xFA, 0x00, 0x3B, (byte) 0xE0, 0x08, 0x07, (byte) 0xFD, 0x50, (byte) 0xAF, 0x16, (byte) 0xF8, 0x0E, 0x08, 0x02, 0x0B, 0x07, (byte) 0xF2, 0x10, (byte) 0xFF, 0x06, 0x53, 0x13, (byte) 0xF6, 0x29, (byte) 0xF4, (byte) 0xF3, 0x05, 0x01, 0x0D, 0x02, 0x13, 0x16, (byte) 0xEF, 0x07, (byte) 0xFE, 0x12, (byte) 0xF2, 0x04, 0x08, 0x12, 0x4A, (byte) 0xAD, 0x0E, 0x02, 0x27, (byte) 0xF4, (byte) 0xF3, 0x05, 0x01, 0x0D, 0x02, 0x13, 0x2F, 0x1F, 0x02, 0x0E, 0x07, 0x03, 0x00, 0x12, (byte) 0xFA, 0x08, (byte) 0xFA, 0x00, 0x3B, (byte) 0xE0, 0x08, 0x07, (byte) 0xFD, 0x50, 0x05, 0x0B, (byte) 0xD9, 0x10, 0x04, 0x17, 0x0C, 0x08, (byte) 0xF6, 0x2B };

	/**
	 * Read when building the result log line, where it feeds decode's start offset.
	 */
	private static int seed = 0xE9;

	/**
	 * Must stay below payloadTable: static fields initialize in textual order and decode reads
	 * that table.
	 */
	private static String cipherKey = decode(payloadTable[73], payloadTable[70], payloadTable[73]);

	/**
	 * Yields length*4+10 chars: the first is key+48, and each next is the previous minus
	 * payloadTable[index] plus 5, with index starting at start+4; length 2 gives 18 chars, and key
	 * 3 gives a first byte of 51.
	 */
	private static String decode(int start, int length, int key) {
		int size = length * 4 + 10;
		byte[] arrayOfByte = new byte[size];
		int value = key + 48;
		int index = start + 4;
		int m = 0;
		while (true) {
			int n = m + 1;
			arrayOfByte[m] = ((byte) value);
			if (n == size) {
				return new String(arrayOfByte, 0).intern();
			}
			value = value - payloadTable[index] + 5;
			index++;
			m = n;
		}
	}

	/**
	 * Sends command 0xBD with parameter 0x20 and an empty payload via transceiveCommand, returning
	 * the raw reply.
	 */
	public byte[] reconnect() throws TagException, IOException {
		return transceiveCommand((byte) 0xBD, (byte) 0x20, new byte[] {});
	}

	public boolean verifySignature() throws TagException, IOException {
		Logger.info(decode(144, payloadTable[73], payloadTable[24]), decode(127, payloadTable[20], payloadTable[20] | 0x3d));
		// The reply to reconnect is what gets checked against the UID.
		byte[] chipUid = reconnect();
		byte[] finalUid = getUid();
		boolean result = false;
		try {
			result = CryptoUtil.verifySignature(Slix2Tag.cipherKey, chipUid, finalUid);
		} catch (NoSuchAlgorithmException exception) {
			exception.getStackTrace();
		}
		Logger.info(decode(144, payloadTable[73], payloadTable[24]), decode(seed & 0x157, payloadTable[6], payloadTable[6] | 0x3a) + result);
		return result;
	}

}
