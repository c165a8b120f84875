/*
 * Abstract tier under BaseSlixTag; both constructors only forward to the parent.
 */
package com.lannenex.iso15693;

import android.nfc.Tag;

abstract class BaseLongTag extends BaseSlixTag {

	BaseLongTag() {
		super();
	}

	BaseLongTag(Tag tag) {
		super(tag);
	}

}
