/*
 * Sets up an NTAG203 layout in an instance initializer: byte counts, lock and OTP pages, the user
 * page range and the page bound that checkPage enforces. All tag exchange is inherited from
 * AbstractNtagReader. The constructor is package-private, so only this package can create one.
 */
package com.b.a.nfc.ntag;

public class DefaultNtagReader extends AbstractNtagReader {

	private static final byte[] readerTable = {49, -70, 104, -57, -13, -13, -11, 14, 67, -52, -17, -15, 5, 0, 67, -53, -23, -9,
			-8, 7, 6, 66, -68, -5, 67, -68, -5, -17, -5, 16, -2, -2, -11, 76, -18, -74, 70, -2, -2, -3, 15, -86, 3, 77,
			-18, -74, 48, -2, -2, -2, 3, 7, -13, 13, 67, -52, 11, -16, -4, 7, -10, 24, 24, -53, -4, 16, -2, -4, -16, -2,
			49, -22, -12, 0, -7, 5, 69, -37, -32, -19, 12, 66, -52, -21, 2, -5, 66, -49, -33, 0, -15, 87, -28, -8, 17,
			-8, -5, 10, -10, 25, -19, -8, 0, 67, -52, 11, -16, -4, 7, -10, -1, -4, 16, -2, -4, -16, -2, -13, -13, -11,
			14, 67, -52, -17, -15, 5, 0, 67, -53, -23, -9, -8, 7, 6, 66, -68, -5, 67, -68, -5, -17, -5, 16, -2, -2, -11,
			76, -18, -74, 70, -2, -2, -3, 15, -86, 3, 77, -18, -74, 70, -2, -2, -24, -12, -5, 10, -10, 37, -55, 9, 11,
			-14, 2, 4, 21, -37, 10, -10, 0, -7, 5, 69, -72, -11, -5, 80, -50, -19, -8, 0, 67, -75, -12, 81, -81, -1, 0,
			-15, 87, -82, -1, -6, -2, 8, 5, -12, 5, 67, -72, -11, -5, 80, -82, 13, -8, 0, 67, -67, -5, -2, -16, 11, -16,
			-2, 81, -72, -14, 1, 0, 75, -19, -7, 20, -86, 3, 77, -22, 1, 15, -14, 10, -71, -21, 19, -11, -11, 15, -7,
			-7, 5, 69, -50, -19, -8, 0, 67, -48, -35, 77, -22, 2, 14, -39, 1, 0, -10, 0, -7, 5, 69, -36, -44, -5, 10,
			-10, 73, -81, 7, 68, -50, -19, -8, 0, 67, -85, -3, 17, -21, -3, 0, 81, -75, -12, 81, -81, -1, 0, -15, 87,
			-82, -1, -6, -2, 8, 5, -12, 5, 67, -72, -11, -5, 80, -82, 13, -8, 0, 67, -67, -5, -2, -16, 11, -16, -2, 81,
			-72, -14, 1, 0, 75, -19, -7, 20, -86, 3, 77, -22, 1, 15, -14, 10, -71, -21, 19, -11, -11, 15, -7, -7, 5, 69,
			-50, -19, -8, 0, 67, -48, -35, 77, -22, 2, 14, -44, -5, 10, -10, 73, -81, 7, 68, -50, -19, -8, 0, 67, -75,
			-12, 81, -81, -1, 0, -15, 87, -82, -1, -6, -2, 8, 5, -12, 5, 67, -72, -11, -5, 80, -82, 13, -8, 0, 67, -67,
			-5, -2, -16, 11, -16, -2, 81, -72, -14, 1, 0, 75, -19, -7, 20, -86, 3, 77, -22, 1, 15, -14, 10, -71, -21,
			19, -11, -11, 15, -7, -7, 5, 69, -50, -19, -8, 0, 67, -48, -35, 77, -22, 2, 14};

	private byte[] cachedUid = null;
	private byte[] cachedPassword = null;

	private int defaultAckLength = 2;
	private int defaultPageLimit = 40;
	private int defaultSessionSize = 41;
	private int defaultStartPage = 0;
	private int defaultUserBytes = 0;

	{ // NTAG203 layout
		// Instance initializers run right after super() and in textual order with field
		// initializers. These values therefore replace the superclass zeros, and
		// defaultStartPage's 0, before the constructor body continues.
		this.totalBytes = 168;
		// Worked example: pages 4 to 39 are 36 pages of 4 bytes each, which gives 144 user bytes.
		this.userBytes = 144;
		this.lockPage = 40;
		this.otpPage = 36;

		startPage = 4;

		endPage = 39;

		// minPage stays 0, so checkPage accepts pages 0 to 41, which covers the header, the OTP
		// page and lockPage 40.
		maxPage = 41;

		defaultStartPage = 4;

		type = TagType.NTAG203;

		defaultUserBytes = 40;
	}

	/**
	 * super() runs the AbstractNtagReader setup first; the NTAG203 layout block above follows
	 * before this body returns.
	 */
	DefaultNtagReader() {
		super();
	}

	private static int defaultMask = 0xfd;
}
