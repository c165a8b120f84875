/*
 * Sends raw NFC-A commands to an NTAG tag through one static NfcA handle that all reader instances
 * share, and turns a single-byte tag reply found in an error map into a TagException. Subclasses
 * fill the layout fields (byte counts, page bounds, type) before any read. readPage checks the
 * page against minPage and maxPage, builds a READ command and passes it to transceiveRaw, and
 * getUid builds on readPage(0). Log text, error messages and type names all come from decode, run
 * over the static byte table at class load. nfcTag must be assigned and connected before any
 * exchange, and ensureConnected and closeTag manage that connection.
 */
package com.b.a.nfc.ntag;

import android.nfc.tech.NfcA;

import com.brarobex.error.TagException;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * Base class for reading NTAG tags through a shared NfcA connection.
 */

public abstract class AbstractNtagReader implements TagTypeProvider {

	/**
	 * Total bytes on tag
	 */
	int totalBytes = 0;

	/**
	 * User data bytes on tag
	 */
	int userBytes = 0;

	/**
	 * Page where lock bits reside
	 */
	int lockPage = 0;

	/**
	 * Page where OTP bits reside.
	 */
	int otpPage = 0;

	/**
	 * First page
	 */
	int startPage = 0;

	/**
	 * Last page
	 */
	int endPage = 0;

	/**
	 * Greatest page accepted by checkPage.
	 */
	int maxPage = 0;

	/**
	 * Smallest page accepted by checkPage.
	 */
	int minPage = 0;

	int readLength = 2;

	private int writeLength = 3;

	private int ackLength = 2;

	/**
	 * Set once a UID read has been acknowledged.
	 */
	private boolean ackReceived = false;

	byte[] uid = null;
	private byte[] sessionKey = null;
	byte[] password = null;
	byte[] packAck = null;

	/**
	 * Static, so every reader and the static transceive use one connection. It is null until
	 * assigned, and every exchange, close or connect here dereferences it, so it must be set
	 * first.
	 */
	static NfcA nfcTag = null;

	// Type of tag
	TagType type = TagType.NTAG203;

	// Encoded string data, read by decode()
	private static final byte[] dataTable =
			{1, 96, -105, -44, 7, -18, 7, -20, -1, 4, 32, 5, -9, 12, -10, 14, -16, -68, 34, 35,
			9, 4, 2, 9, -10, -6, 0, 4, -1, 9, -7, 10, 7, -69, 7, -18, 7, -20, 0, 6, 7, -18, 7, -20, 0, 5, 7, -18, 7,
			-20, 0, 3, 7, -18, 7, -20, 0, 2, 7, -18, 7, -20, 0, 0, 19, 10, -9, 6, 6, -6, -70, 85, -4, -78, 36, 31, 18,
			-13, -41, -25, 11, 4, -11, 9, -23, 34, -18, 20, -10, -5, -22, 36, -11, 9, -1, 6, -6, -70, 1, 74, 11, -82,
			47, 34, 6, -83, 81, 0, 5, 1, -9, -6, 11, -6, -68, 71, 10, 4, -81, 85, -11, -2, -68, 81, -14, 7, -1, -68, 66,
			4, 1, 15, -12, 15, 1, -82, 72, 12, -12, -3, 20, -14, 14, -81, 85, -11, -6, 14, -77, 18, 5, -20, 80, 4, -81,
			77, -6, 15, 1, -82, 85, -11, -6, 14, -77, 20, -6, -11, 86, -1, -13, -68, 67, 11, 4, -11, 9, -38, 54, -10,
			-12, 13, -3, -5, -22, 36, -11, 9, -1, 6, -6, -70, 66, 16, -6, -58, 37, 12, -11, -2, 14, -81, 51, 20, -3, 4,
			-67, 80, 4, -81, 56, 28, -8, 12, -14, -68, 66, 3, 1, 3, 15, 1, -82, 69, 2, 10, -4, -3, 0, -67, 74, 6, -77,
			36, 31, 16, -14, 2, 8, 4, -2, 12, 6, -88, 36, 45, 0, 7, -18, 9, 6, -8, 14, 11, 4, -11, 9, -23, 34, -18, 20,
			-10, -5, -22, 36, -11, 9, -1, 6, -6, -70, 1, 51, -12, 15, 3, -8, 9, 0, 3, -17, 1, 3, 15, 1, 18, 7, -1, -68,
			-9, 2, 2, -37, 53, -7, 11, -53, 27, -25, 36, -11, 9, -1, 6, -6, -70, 52, 23, 6, -6, 6, -6, -68, 81, -14, 7,
			-1, -68, 74, 11, -82, 47, 34, 6, -83, 81, 0, 5, 1, -9, -6, 11, -6, -68, 71, 10, 4, -81, 85, -11, -2, -68,
			81, -14, 7, -1, -68, 66, 4, 1, 15, -12, 15, 1, -82, 72, 12, -12, -3, 20, -14, 14, -81, 85, -11, -6, 14, -77,
			18, 5, -20, 80, 4, -81, 77, -6, 15, 1, -82, 85, -11, -6, 14, -77, 20, -6, -11, 86, -1, -13, -68, 77, 4, -11,
			9, -8, 11, 4, -11, 9, -74, 66, 16, -6, -58, -4, -8, 12, -14, -68, 51, -12, 15, 3, -8, 9, -25, -25, 52, 3,
			-17, 1, 3, 15, 1, -50, 4, -11, 9, -26, 18, 7, -1, -68, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25,
			66, 4, 1, 15, -12, 15, 1, -56, -25, 28, -8, 12, -14, -68, 34, 35, 1, 3, 15, 1, -82, 74, 11, -82, 37, 34, 10,
			-4, -3, 0, -53, 20, -3, 4, -67, 34, 35, 1, 3, 15, 1, -82, 74, 11, -82, 37, 34, 10, -4, -3, 0, -53, -4, -8,
			12, -14, -68, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 66, 4, 1, 15, -12, 15, 1, -56, -25, 7,
			-18, 7, -38, 42, -22, 18, -34, 18, 27, 34, -78, 47, 23, 2, 2, -69, 46, 25, 15, 1, -17, 7, -1, -68, 53, -7,
			11, -53, 74, 11, -82, 71, 10, 7, -6, -9, -67, 13, -11, 36, 31, 18, -13, -67, 74, 11, -82, 79, 2, 6, -83, 79,
			-9, 2, 2, -69, 71, 10, 4, -4, -11, 20, -14, 1, 0, -53, -12, 11, -42, 71, 10, 4, -81, 34, 50, -15, 8, 12,
			-14, 14, -81, 77, 4, -11, 9, -5, 0, -67, 85, -4, -78, 42, -22, 18, -20, 31, 18, -13, -67, 74, 11, -82, 47,
			34, 6, -83, 47, 23, 2, 2, -69, 39, 42, 4, -4, -11, 20, -14, 0, -53, 18, 7, -1, -68, 66, 4, 1, 15, -12, 15,
			1, -82, 74, 11, -82, 79, 2, 6, -83, 87, -20, 12, -2, -4, -67, 13, -11, 55, 12, 12, -2, -4, -67, 81, -14, 7,
			-1, -68, 66, 4, 1, 15, -12, 15, 1, -82, 74, 11, -82, 71, 13, -2, -1, -76, 6, 64, -67, 85, -4, -78, 6, 64,
			-67, 66, 14, -9, -14, 31, -13, 14, -81, 81, -14, 7, -1, -68, 66, 4, 1, 15, -12, 15, 1, -82, 74, 11, -82, 71,
			13, -2, -1, -76, 6, 64, -67, 85, -4, -78, 6, 64, 7, -18, 7, -2, 20, -18, -38, -25, -12, -3, 4, -67, 49, -14,
			18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 66, 4, 1, 15, -12, 15, 1, -56, -25, 4, -11, 9, -26, 18, 7, -1,
			-68, 51, -12, 15, 3, -8, 9, 0, 3, -17, 1, 3, 15, 1, 11, 4, -11, 9, -23, 34, -18, 20, -10, -5, -22, 36, -11,
			9, -1, 6, -6, -70, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 66, 4, 1, 15, -12, 15, 1, -56, -25,
			-12, 11, -42, 71, 10, 4, -81, 38, 1, 12, 3, -2, -1, -44, 88, -4, -8, 12, -14, -68, 70, 14, 1, -2, 4, -67,
			26, -2, 4, 2, 9, -8, -77, 38, 46, 1, -2, 4, -67, 11, -34, 18, 7, -1, -24, 36, -11, 9, -5, 0, -67, 49, -14,
			18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 66, 4, 1, 15, -12, 15, 1, -56, -25, 30, 20, -18, -64, 77, -6, 10,
			-6, 14, -11, -71, 52, 22, 8, 7, -8, -7, -67, 67, 4, -68, 21, -19, 67, 24, -4, -14, 15, 7, -18, 7, -38, 42,
			-22, 18, -34, 19, 26, 7, -18, 7, -20, 0, 3, 20, 7, -18, 7, -20, -1, 4, 20, 74, 11, -82, 45, 36, -11, 9, -5,
			0, -67, 66, 14, -9, -67, 47, 34, 6, -83, 34, 54, -20, 9, 4, -10, 9, -6, 4, 8, -75, 71, 10, 4, -81, 56, 28,
			-8, 12, -10, 6, -6, -56, 23, 2, 2, -24, 25, 15, 1, -17, 7, -1, -68, 77, -6, 10, -6, 14, -11, -71, 84, -10,
			8, 7, -8, -7, -67, 67, 4, -68, 77, -6, 15, 1, -82, 85, -11, -6, 14, -77, 6, 64, -67, 67, 24, -4, -14, 15,
			-68, 7, -18, 7, -20, 0, 6, 17, -4, -8, 12, -14, -68, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 47,
			23, 2, 2, -24, 25, 15, 1, -17, 7, -1, -42, -25, -9, 2, 2, -37, 46, 25, 15, 1, -17, 7, -1, -68, 45, 26, 10,
			-6, 14, -11, -71, 85, -4, -78, 67, 4, -68, 51, 20, -3, 4, -67, 27, -25, 20, -1, 7, 14, -16, 0, -67, 71, 13,
			-2, -1, -76, 36, 31, 18, -13, -41, -25, 18, 18, -8, 12, 6, -88, 80, 4, -81, 36, 16, -14, -34, 36, 38, -2,
			-1, 9, -74, 70, 14, 1, -2, 4, -67, -12, 11, -42, 71, 10, 4, -81, 38, 1, 12, 3, -2, -1, -44, 56, 28, -8, 12,
			-14, -68, 38, 46, 1, -2, 4, -81, 42, -22, 18, -20, -4, -8, 12, -14, -22, -9, 2, 2, -37, 51, -12, 15, 3, -8,
			9, -25, -25, 52, 3, -17, 1, 3, 15, 1, -50};

	/**
	 * Combined with constants to form decode arguments: mask & 0x78 is 0x30 (48), mask | 0x108 is
	 * 0x1BF (447) and mask | 0x100 is 0x1B7 (439).
	 */
	private static int mask = 0xb7;

	/**
	 * Keys are Byte values, because the lookups in transceive and transceiveRaw autobox
	 * response[0] to Byte. Each put therefore casts its key to byte, since an Integer key would
	 * never match.
	 */
	private static HashMap errorMessages;

	private static EnumMap<TagType, String> typeNames = new EnumMap<>(TagType.class);

	static {
		// Runs once at class load. dataTable and mask are declared earlier in the class, so they
		// are already set when decode reads them here.
		errorMessages = new HashMap<>();
		// Code 10 is stored too, but both exchange methods skip it, so a one-byte reply of 10 is
		// returned as data rather than thrown.
		errorMessages.put((byte) 10, decode(1182, dataTable[931], mask & 0x78));
		errorMessages.put((byte) 1, decode(dataTable[672], dataTable[922], mask & 0x78));
		errorMessages.put((byte) 0, decode(328, dataTable[31], dataTable[293]));
		errorMessages.put((byte) 5, decode(354, dataTable[307], dataTable[541]));
		errorMessages.put((byte) 3, decode(601, dataTable[864], dataTable[541]));
		errorMessages.put((byte) 7, decode(dataTable[910], dataTable[297], dataTable[541]));

		typeNames.put(TagType.NTAG203, decode(1188, dataTable[51], dataTable[541]));
		typeNames.put(TagType.NTAG203F, decode(237, dataTable[9], dataTable[541]));
		typeNames.put(TagType.NTAG210, decode(1134, dataTable[51], dataTable[541]));
		typeNames.put(TagType.NTAG212, decode(1140, dataTable[51], dataTable[541]));
		typeNames.put(TagType.NTAG213, decode(1146, dataTable[51], dataTable[541]));
		typeNames.put(TagType.NTAG215, decode(1152, dataTable[51], dataTable[541]));
		typeNames.put(TagType.NTAG216, decode(1158, dataTable[51], dataTable[541]));
		typeNames.put(TagType.NTAG213F, decode(244, dataTable[9], dataTable[541]));
		typeNames.put(TagType.NTAG216F, decode(142, dataTable[9], dataTable[541]));
		typeNames.put(TagType.NTAG213F, decode(244, dataTable[9], dataTable[541]));
		typeNames.put(TagType.NTAGI2C1K, decode(668, dataTable[4], dataTable[541]));
		typeNames.put(TagType.NTAGI2C2K, decode(254, dataTable[4], dataTable[541]));
	}

	/**
	 * Decodes a string from dataTable: each character is the previous one
	 * plus the next table entry minus one.
	 */
	private static String decode(int position, int length, int base) {
		byte[] table = AbstractNtagReader.dataTable;
		// The output holds length + 4 bytes, so length + 3 table entries are read. For example,
		// base 0 with entries 2 and 3 gives bytes 32, 33 and 35.
		int size = length + 4;
		byte[] chars = new byte[size];
		int current = base + 32;
		// Positions count back from 1192, so position 1188 starts reading at entry 4. The table
		// must hold 1192 - position + length + 3 entries, or the loop throws
		// ArrayIndexOutOfBoundsException.
		int index = 1192 - position;
		int count = 0;
		while (true) {
			int next = count + 1;
			chars[count] = (byte) current;
			if (next == size) {
				// The String(byte[], int hibyte) constructor builds each char as (hibyte << 8) |
				// (b & 0xff), so with hibyte 0 each byte maps to a char from 0 to 255. intern
				// returns the pooled instance.
				return new String(chars, 0).intern();
			}
			byte delta = table[index];
			index++;
			current = delta + current - 1;
			count = next;
		}
	}

	static byte[] transceive(byte[] data) throws TagException, IOException {
		// The outgoing bytes are logged before sending and the reply after it, so an exchange that
		// throws IOException leaves only the first line.
		Logger.log(decode(mask | 0x108, dataTable[26], dataTable[541]), decode(1128, dataTable[181], dataTable[202]) + CryptoUtil.toHex(data));

		byte[] response = nfcTag.transceive(data);

		Logger.log(decode(mask | 0x108, dataTable[26], dataTable[541]), decode(dataTable[99] - 1, dataTable[131], dataTable[599]) + CryptoUtil.toHex(response));

		// Single-byte responses with a known message, other than 10, are errors
		if (response.length == 1) {
			// A reply of {5} matches a key and is thrown. A reply of {10}, any unknown single
			// byte, or any longer reply is returned unchanged.
			if (errorMessages.containsKey(response[0]) && response[0] != 10) {
				// Closing and reconnecting the shared handle gives the next command a new
				// connection. The TagException then carries the reply byte itself as its code.
				nfcTag.close();
				nfcTag.connect();
				throw new TagException((String) errorMessages.get(Byte.valueOf(response[0])), response[0]);
			}
		}
		return response;
	}

	@Override
	public TagType getType() {
		return type;
	}


	/*
	 * Checks that the page lies between minPage and maxPage.
	 *
	 * @throws TagException when it does not
	 */
	final void checkPage(int page) throws TagException {
		// Both bounds are inclusive: with minPage 0 and maxPage 41, page 41 passes, while 42 or -1
		// throws.
		if (page > maxPage || page < minPage) {
			int length = dataTable[1] + 1;
			// The format arguments go in the order maxPage, minPage, startPage, endPage. The
			// decode base is half of length, rounded down, and the exception code is 2.
			throw new TagException(String.format(decode(547, length, length >>> 1), maxPage, minPage, startPage, endPage), 2);
		}
	}

	/**
	 * Performs the same exchange as transceive, with two differences: it reconnects only for an
	 * NTAG203 reader, and it always passes code 0 to TagException instead of the reply byte.
	 */
	final byte[] transceiveRaw(byte[] data) throws TagException, IOException {
		Logger.log(decode(mask | 0x108, dataTable[26], dataTable[541]), decode(1128, dataTable[181], dataTable[202]) + CryptoUtil.toHex(data));

		byte[] response = nfcTag.transceive(data);

		Logger.log(decode(mask | 0x108, dataTable[26], dataTable[541]), decode(dataTable[99] - 1, dataTable[131], dataTable[599]) + CryptoUtil.toHex(response));

		// Single-byte responses with a known message, other than 10, are errors
		if (response.length == 1) {
			if (errorMessages.containsKey(response[0]) && response[0] != 10) {
				// getType can be overridden, so a reader that reports any other type throws
				// without reconnecting.
				if (getType() == TagType.NTAG203) {
					nfcTag.close();
					nfcTag.connect();
				}
				throw new TagException((String) errorMessages.get(Byte.valueOf(response[0])), 0);
			}
		}
		return response;
	}


	/**
	 * Reads page 0, so checkPage must accept 0. It returns bytes 0-2 and 4-7 and drops byte 3, the
	 * check byte of page 0 in the Type 2 layout. A reply of 4 to 7 bytes is padded with zeros by
	 * copyOfRange, and a shorter reply throws ArrayIndexOutOfBoundsException.
	 */
	public byte[] getUid() throws TagException, IOException {
		byte[] data = readPage(0);

		// A first byte of 4 counts as an acknowledge
		if (data[0] == 4) {
			ackReceived = true;
		}

		return CryptoUtil.concat(Arrays.copyOfRange(data, 0, 3), Arrays.copyOfRange(data, 4, 8));

	}

	/**
	 * Read one page from ntag tag in block of pages - just read some pages
	 * from given one.
	 *
	 * @param page starting page that will be read.
	 * @throws TagException when the page is out of range or the tag reports an error
	 * @return bytes that were read
	 */
	public byte[] readPage(int page) throws TagException, IOException {
		// The page is logged before it is checked, so out-of-range requests are logged too.
		Logger.log(decode(mask | 0x108, dataTable[26], dataTable[541]), decode(mask | 0x100, dataTable[922], -dataTable[101]) + page);

		byte[] result = null;

		checkPage(page);

		// 0x30 is the NFC Forum Type 2 READ command, which answers with 16 bytes: four pages
		// starting at page. The (byte) cast would wrap pages above 255, but checkPage has already
		// bounded page.
		byte[] bytes = new byte[]{0x30, (byte) page};
		result = transceiveRaw(bytes);

		return result;
	}

	/**
	 * Closes the shared static connection, so it affects every reader instance; ensureConnected
	 * opens it again.
	 */
	public void closeTag() throws IOException {
		nfcTag.close();
	}

	/**
	 * Connects only when the handle is not already connected, so two calls in a row connect once.
	 */
	public void ensureConnected() throws IOException {
		if (!nfcTag.isConnected()) {
			nfcTag.connect();
		}
	}
}
