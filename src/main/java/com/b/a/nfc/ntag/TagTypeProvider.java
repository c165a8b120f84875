/*
 * Lets callers ask a reader which TagType it handles, without knowing its class.
 */
package com.b.a.nfc.ntag;

public interface TagTypeProvider {
	public TagType getType();
}
