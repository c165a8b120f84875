package com.lannenex.iso15693;

import android.nfc.Tag;

/**
 * The classes and its sub classes which are named after SLIx are according to
 * the RFID tag specification of ISO15693 series in NFC.
 * 
 * 
 */
public class SlixSmallTag extends BaseSmallTag {

	/**
	 * No-argument constructor leaves tagType as set by the superclass.
	 */
	@SuppressWarnings("unused")
	SlixSmallTag() {
		super();
	}

	SlixSmallTag(Tag tag) {
		super(tag);
		// Set after super(tag), marking the SLIX member of the short family.
		tagType = TagType.SLIX_S;
	}
	

}
