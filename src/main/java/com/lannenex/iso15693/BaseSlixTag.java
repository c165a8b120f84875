/*
 * Abstract tier over NfcVTagReader; constructors just forward the optional Android Tag.
 */
package com.lannenex.iso15693;

import android.nfc.Tag;

abstract class BaseSlixTag extends NfcVTagReader {
	
	BaseSlixTag() {
		super();
	}
	
	BaseSlixTag(Tag tag) {
		super(tag);
	}

}
