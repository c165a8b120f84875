package com.lannenex.iso15693;

import android.nfc.Tag;

/**
 * The classes and its sub classes which are named after SLIx are according to
 * the RFID tag specification of ISO15693 series in NFC.
 * 
 * 
 */
public class SlixTag extends BaseSlixTag {

	/**
	 * No-argument constructor leaves tagType as set by the superclass.
	 */
	@SuppressWarnings("unused")
	SlixTag() {
		super();
	}

	SlixTag(Tag tag) {
		super(tag);
		// Set after super(tag) so it overrides any default.
		tagType = TagType.SLIX;
	}

}
