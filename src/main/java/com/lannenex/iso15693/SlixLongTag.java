package com.lannenex.iso15693;

import android.nfc.Tag;

/**
 * The classes and its sub classes which are named after SLIx are according to
 * the RFID tag specification of ISO15693 series in NFC.
 * 
 * 
 */
public class SlixLongTag extends BaseLongTag {

	/**
	 * No-argument constructor leaves tagType as set by the superclass.
	 */
	@SuppressWarnings("unused")
	SlixLongTag() {
		super();
	}

	SlixLongTag(Tag tag) {
		super(tag);
		// Set after super(tag), marking the SLIX member of the long family.
		tagType = TagType.SLIX_L;
	}

}
