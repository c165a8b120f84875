/*
 * Lists the tag variants a reader reports through getType; NTAG203 is the default.
 */
package com.b.a.nfc.ntag;

public enum TagType {
	NTAG203,
	NTAG203F,
	NTAG210,
	NTAG212,
	NTAG213,
	NTAG215,
	NTAG216,
	NTAG213F,
	NTAG216F,
	NTAGI2C1K,
	NTAGI2C2K
}
