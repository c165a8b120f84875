/*
 * Abstract tier under BaseLongTag; both constructors forward unchanged to it.
 */
package com.lannenex.iso15693;

import android.nfc.Tag;

abstract class BaseSmallTag extends BaseLongTag {

	BaseSmallTag() {
		super();
	}

	BaseSmallTag(Tag tag) {
		super(tag);
	}

}
