package com.b.a.nfc.ntag;

/**
 * Reader set up for the NTAG212 layout; Ntag21x sets the larger layouts. The extra fields are
 * the configuration pages: dynamic lock bytes (dataLength), CFG0 (ackReceived), PWD (writeLength)
 * and PACK (ackLength).
 */
public class Ntag210Config extends Ntag210 {

	int pageCount2 = 0;

	int blockCount = 0;

	int dataLength = 0;

	int ackReceived = 0;

	int writeLength = 0;

	int ackLength = 0;

	Ntag210Config() {
		totalBytes = 164;
		userBytes = 128;
		lockPage = 41;
		otpPage = 32;
		startPage = 4;
		endPage = 35;
		maxPage = 40;
		type = TagType.NTAG212;
		dataLength = 36;
		ackReceived = 37;
		writeLength = 39;
		ackLength = 40;
	}
}
