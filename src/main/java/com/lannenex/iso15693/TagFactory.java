/*
 * Classifies an ISO 15693 tag from bytes 4 and 5 of its ID and builds the matching NfcVTagReader
 * subclass, but only once LicenseGuard reports ready. Debug log strings come from decodeString
 * over encodedTable, with offsets derived from baseIndex.
 */
package com.lannenex.iso15693;

import android.nfc.Tag;

import com.b.a.licensecheck.LicenseGuard;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

/**
 * Class to identify the tag type.
 * 
 * 
 */
public class TagFactory {

	private static final byte[] encodedTable = new byte[] { 73, -64, -118, -48,
			-25, 14, -60, 34, -17, -50, -34, 59, 2, -17, -47, -21, 64, -13,
			-18, -34, 21, 2, -35, -64, -8, 21 };

	private static TagFactory instance = null;

	private static int baseIndex = 3;

	protected TagFactory() {
	}

	public static TagFactory getInstance() {
		if (instance == null) {
			instance = new TagFactory();
		}
		return instance;
	}

	/**
	 * Returns length+1 chars: the first is 114-initialValue, and each later one adds
	 * encodedTable[index]+8, with index incremented before each read so the first read is at
	 * startOffset+5; length 0 reads nothing.
	 */
	private static String decodeString(int startOffset, int length,
			int initialValue) {
		byte[] arrayOfByte = new byte[length + 1];
		int index = startOffset + 4;
		int value = 114 - initialValue;
		int position = 0;
		while (true) {
			arrayOfByte[position] = (byte) value;
			if (position == length) {
				return new String(arrayOfByte, 0);
			}
			index++;
			position++;
			value += encodedTable[index] + 8;
		}
	}

	public NfcVTagReader createTag(final Tag tag) {
		if (LicenseGuard.getInstance().isReady()) {
			final byte[] id = tag.getId();

			NfcVTagReader result = null;

			// IDs of four bytes or fewer skip classification, so result stays null.
			if (id.length > 4) {

				Logger.debug(
						decodeString(baseIndex << 2, (baseIndex << 2) & 23, 41)
								.intern(),
						CryptoUtil.formatBytes(
								id,
								decodeString(baseIndex - 4, -encodedTable[17],
										baseIndex - 3).intern(),
								decodeString(baseIndex - 4, baseIndex - 3,
										baseIndex - 3 | 0x52).intern()));

				final boolean isExtendedTag = (id[4] & 0x10) != 0;
				Logger.debug(
						decodeString(16, baseIndex + 2, baseIndex + 2 + 4)
								.intern(),
						decodeString(baseIndex - 4, baseIndex - 3,
								baseIndex - 3 | 0x52).intern()
								+ isExtendedTag);

				final boolean isSystemRecover = (id[4] & 0x08) != 0;

				// Byte 5 selects the series; an unlisted value yields a plain NfcVTagReader with
				// no tagType set here.
				switch (id[5]) {

				/* SLI series */
				case 0x01:

					// Bit 0x10 takes priority over bit 0x08: byte 4 of 0x18 gives SlixTag, 0x08
					// alone gives Slix2Tag, and neither bit gives SliTag.
					if (isExtendedTag) {
						result = new SlixTag(tag);
					} else {
						if (isSystemRecover) {
							result = new Slix2Tag(tag);
							Logger.debug("", "");

						} else {
							result = new SliTag(tag);
						}
					}

					break;

				/* Short series (can be SLI or SLIx) */
				case 0x02:

					if (isExtendedTag) {
						result = new SlixSmallTag(tag);
					} else {
						result = new SliSmallTag(tag);
					}

					break;

				/* Long series (can be SLI or SLIx) */
				case 0x03:

					if (isExtendedTag) {
						result = new SlixLongTag(tag);
					} else {
						result = new SliLongTag(tag);
					}

					break;

				default:
					result = new NfcVTagReader(tag);
					break;
				}
			}
			return result;
		} else {
			return null;
		}
	}

}
