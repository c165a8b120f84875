package com.b.a.nfc.ntag;

/**
 * Reader set up for the NTAG I2C 1K and 2K layouts (sector 0 pages).
 */
public class NtagI2cConfig extends AbstractNtagReader {

	NtagI2cConfig(TagType type) {
		this.type = type;
		totalBytes = type == TagType.NTAGI2C2K ? 2048 : 1024;
		userBytes = type == TagType.NTAGI2C2K ? 1904 : 888;
		startPage = 4;
		endPage = type == TagType.NTAGI2C2K ? 255 : 225;
		maxPage = 255;
	}
}
