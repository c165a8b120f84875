/*
 * Holds up to sixteen numbered key slots, each a KeyBlock of zeroed member keys, and computes
 * authentication responses from those keys with the platform's Cipher API. Slots are created by
 * the constructor, addNewKey or selectKey, filled through writeKey and read back through readKey
 * or computeAuthResponse. computeAuthResponse chooses a mode from the operation byte and then a
 * branch by the slot's key type. The algorithm names, key-spec names, log tags and error texts are
 * all rebuilt at run time by decodeString from encodedTable. Each failure is raised as a
 * TagException with code 2.
 */
package com.fenratec.mifare;

import android.util.SparseArray;

import com.brarobex.error.TagException;
import com.brarobex.keystore.KeyStoreAccess;
import com.brarobex.keystore.KeyType;
import com.brarobex.sdk.util.CryptoUtil;
import com.brarobex.sdk.util.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreImpl implements KeyStoreAccess{

	/**
	 * Read only by decodeString, which walks it for byte deltas; callers also pass single entries
	 * of it as decodeString's arguments.
	 */
	private static final byte[] encodedTable = {0, -128, 55, -64, 83, -3, -16, -20, -1, -3, 52, -24, 0, -1, 17, -33, -35, 29, -19, -5, -2, -7, -7, 5, -30, 7, -16, -5, 20, -19, 11, 24, -28, -22, 36, -35, 3, -5, 11, -6, -16, -28, -22, 87, -53, -35, 3, -5, 11, 67, -67, -13, -8, 11, 2, -5, -23, 87, -37, -46, -1, -8, 17, -10, -7, -7, 81, -86, 10, 1, 67, -53, -31, 9, 0, -8, 1, -5, 2, -1, 66, -45, -28, -22, -31, 9, 0, -8, 1, -5, 2, -1, 66, -45, -28, -22, 87, -53, -24, -19, 19, 67, -75, -12, 81, -80, -3, -7, 82, -71, -14, -6, 18, -13, 74, -86, 3, 77, -86, 10, 1, 67, -72, -11, -5, 3, 10, -21, -2, 13, -1, 66, -77, 4, -22, 87, -86, -7, 7, 9, 53, -6, -16, 34, -24, 0, -1, 17, -33, -35, 29, -19, -5, -2, -7, -7, 5, -28, -22, 87, -54, -39, 7, 9, 67, -75, -12, 81, -43, -39, -10, 19, -13, 1, 3, 52, -31, 9, 0, -8, 1, -5, 2, -1, 66, -45, -28, -22, 87, -86, -7, 7, 9, 67, -75, -12, 81, -70, -7, 1, -2, -1, -15, 11, -11, -8, 82, -72, -14, 1, 0, 75, -86, 10, 1, 67, -72, -11, -5, 3, 10, -21, -2, 13, -1, 66, -81, -1, 7, 53, -6, -16, 34, -22, -1, -3, 18, -33, -35, 29, -19, -5, -2, -7, -7, 5, -4, 9, -3, 67, -75, -12, 81, 4, -22, 87, -86, -7, 7, 9, 67, -75, -12, 81, -31, 9, 0, -8, 1, -5, 2, -1, 66, -45, -28, -22, 87, -70, -13, 8, -16, 81, -80, -3, -7, 82, -71, -21, 13, -12, -3, 82, -75, -7, 76, -86, 10, 1, 67, -77, 4, -22, 87, -85, -3, 3, -5, 11, 53, -3, -16, -20, -1, -3, 52, -22, -1, -3, 18, -33, -35, 29, -19, -5, -2, -7, -7, 5, -12, 41, -27, -13, 4, 25, -28, -22, 51, -39, -15, 15, -15, -3, 8, 1, -5, 4, 0, -21, 9, -8, -1, 76, -75, -12, 81, -48, -35, -7, 82, -67, -17, -2, 2, 1, 4, 0, -3, -12, 5, 67, -85, 12, -17, 82, -75, -13, 82, -86, 3, 77, -72, 3, -13, -9, 12, 53, -3, -16, -20, -1, -3};

	/**
	 * Seed index that computeAuthResponse passes to decodeString to build the log tag for both of
	 * its log calls.
	 */
	private static int logIndex = 19;

	/**
	 * Slot number to KeyBlock. A missing entry means the slot does not exist, and writeKey,
	 * readKey and computeAuthResponse reject such a slot.
	 */
	private SparseArray<KeyBlock> slots = null;

	public KeyStoreImpl(){


		/**
		 * Sixteen slots, each initialised with a 2K3DES key block.
		 */

		slots = new SparseArray<>(16);
		// Slots 0 to 15 start as 2K3DES blocks, which KeyBlock fills with three zeroed 16-byte
		// member keys, so writeKey accepts only 16-byte data until selectKey changes a slot's
		// type.
		for (int i=0; i < 16 ; i++){
			slots.put(i, new KeyBlock(KeyType.KEYSTORE_KEY_TYPE_2K3DES, 0, i));
		}

	}

	/**
	 * Packs the low bit of each of the first eight key bytes into one byte, with key byte 0 going
	 * to bit 7. For example, if only key[0] is odd the result is 0x80. The key needs at least
	 * eight bytes.
	 */
	private static byte parityByte(byte[] key) {
		byte retByte = 0;

		for (int i = 0; i < 8; i++) {
			retByte |= (key[i] & 1) << (7 - i);
		}
		return retByte;
	}

	// Decodes a string from the encoded table.
	private static String decodeString(int shiftAmount, int seedIndex, int decodeLength){
		// The output length is 59 minus shiftAmount, so shiftAmount must stay below 59 or the
		// first write overflows. For example, a shiftAmount of 55 yields four bytes.
		int aux1 = 59 - shiftAmount;

		byte[] decodeBuff = new byte[aux1];

		byte tableVal, seedVal;

		int auxIndex = aux1 - 1;
		int aux2 = seedIndex + 5;
		seedVal = (byte) (109 - decodeLength);

		int i;

		// The first byte is 109 minus decodeLength. Each later byte is the previous one minus the
		// next table entry minus 2, reading from seedIndex+5 onward. The loop stops once the last
		// slot is written.
		for (i = 0;  ; i++){
                	decodeBuff[i] = seedVal;
                	if(i == auxIndex) break;
			tableVal = encodedTable[aux2];
			aux2++;
        		seedVal = (byte) (seedVal - tableVal - 2);
		}
				
		// The two-argument String constructor uses 0 as the high byte, so each byte becomes one
		// char in the range 0 to 255.
		return (new String(decodeBuff, 0)).intern();
	}

	private static byte[] cmacCompute(Cipher encryptor, byte[] message,
                                      KeyType keyType, byte[] iv) throws BadPaddingException,
			IllegalBlockSizeException {
		int BLOCK_SIZE = encryptor.getBlockSize();

		// The caller's iv is copied, so several calls can share one zero iv array without seeing
		// each other's chaining state.
		byte[] startIv = Arrays.copyOf(iv, iv.length);
		byte[] data = padToBlock(message, keyType);


		byte[] kl = new byte[(message.length % BLOCK_SIZE == 0) ? BLOCK_SIZE : BLOCK_SIZE];
		byte[] kd = new byte[BLOCK_SIZE];
		// The subkey comes from encrypting an all-zero block. kl is that block shifted left one
		// bit, with 0x87 (16-byte blocks) or 0x1b (8-byte blocks) XORed into its last byte when
		// the top bit of lValue was set. The signed cast test at the next step catches, for
		// example, lValue[0] of 0x80, which is -128.
		byte[] lValue = encryptor
				.doFinal(new byte[BLOCK_SIZE]);
		System.arraycopy(CryptoUtil.shiftLeft(lValue), 0, kl , 0, BLOCK_SIZE);
		if ((int) lValue[0] < 0) {
			if (BLOCK_SIZE == 16) {
				kl[BLOCK_SIZE - 1] ^= (byte) 0x87;
			} else {
				kl[BLOCK_SIZE - 1] ^= 0x1b;
			}
		}
		// The last block of data is XORed with the derived subkey.
		if (message.length % BLOCK_SIZE == 0) {
			System.arraycopy(
					CryptoUtil.xor(
							Arrays.copyOfRange(data, data.length - BLOCK_SIZE, data.length), kl), 0, data, data.length - BLOCK_SIZE, BLOCK_SIZE);


		} else {
			// padToBlock left zeroed room after the message, so 0x80 marks its end. For example, a
			// 9-byte message with 8-byte blocks becomes 16 bytes, with data[9] set to 0x80 and
			// bytes 10 to 15 zero. The last block is then masked with kd, which is derived from kl
			// the same way kl came from lValue.
			data[message.length] = (byte) 0x80;
			System.arraycopy(CryptoUtil.shiftLeft(kl), 0, kd, 0, BLOCK_SIZE);
			if ((int) kl[0] < 0) {
				if (BLOCK_SIZE == 16) {
					kd[BLOCK_SIZE - 1] ^= 0x87;
				} else {
					kd[BLOCK_SIZE - 1] ^= 0x1b;
				}
			}
			System.arraycopy(
					CryptoUtil.xor(
							Arrays.copyOfRange(data, data.length - BLOCK_SIZE, data.length), kd), 0, data, data.length - BLOCK_SIZE, BLOCK_SIZE);


		}

		// Chains every block: XOR with the running value, then encrypt. The final ciphertext block
		// is the result.
		for (int i = 0; i < data.length; i+= BLOCK_SIZE) {
			startIv = encryptor.doFinal(CryptoUtil.xor(startIv,
					Arrays.copyOfRange(data, i, i+BLOCK_SIZE)));
		}
		return startIv;
	}

	private static byte[] applyParityBits(byte[] keyDataBuffer,
                                          byte parityByte, KeyType keyType) {
		// The copy is only returned for DES-family types; any other type gives null. Output byte i
		// keeps its upper seven bits and takes bit (7 - i%8) of parityByte as its low bit, so the
		// pattern repeats every eight bytes. For example, byte 9 takes bit 6.
		byte[] retBuff = Arrays.copyOf(keyDataBuffer, keyDataBuffer.length);
		if (keyType == KeyType.KEYSTORE_KEY_TYPE_DES ||
				keyType == KeyType.KEYSTORE_KEY_TYPE_2K3DES ||
				keyType == KeyType.KEYSTORE_KEY_TYPE_3K3DES) {
			for (int i = 0; i < keyDataBuffer.length; i++) {
				retBuff[i] = (byte) ((keyDataBuffer[i] & 0xfe) | (int) ((parityByte >> (8 - ((i % 8) + 1))) & 1));
			}
		} else {
			retBuff = null;
		}
		return retBuff;
	}

	private static byte[] padToBlock(byte[] inBuff, KeyType keyType) {
		int blockSize;

		// Null or empty input comes back unchanged. Otherwise zeros are appended up to a multiple
		// of 16 for the AES types or 8 for the rest. For example, 17 bytes of a non-AES type grow
		// to 24, and an input that is already a multiple still comes back as a new copy.
		if (inBuff != null && inBuff.length != 0) {
			if (keyType == KeyType.KEYSTORE_KEY_TYPE_AES128
					|| keyType == KeyType.KEYSTORE_KEY_TYPE_AES192) {
				blockSize = (16 - (inBuff.length % 16)) % 16;
			} else {
				blockSize = (8 - (inBuff.length % 8)) % 8;
			}
			byte[] tmpBuff = new byte[(int) (inBuff.length + blockSize)];
			System.arraycopy(inBuff, 0, tmpBuff, 0, inBuff.length);
			return tmpBuff;
		}

		return inBuff;
	}


	private static byte[] decryptEcb (byte[] inputBuffer, byte[] keyBuffer) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] retBuffer = null;
		byte[] previousVector = null;

		String algorithm = decodeString(-encodedTable[161], encodedTable[0], encodedTable[329]);

		Cipher tmpCrypt = Cipher.getInstance(algorithm);

		String ecbKeyType = decodeString(encodedTable[140], 0x148 | encodedTable[140], encodedTable[329]);

		SecretKey key =new SecretKeySpec(keyBuffer, ecbKeyType);

		tmpCrypt.init(Cipher.DECRYPT_MODE,  key);

		int blockSize = tmpCrypt.getBlockSize();

		// Each block is XORed with the previous output block before decryption.

		retBuffer = new byte[inputBuffer.length];

		previousVector = new byte[blockSize];

		// Every input block is XORed with the previous output block before decryption, starting
		// from an all-zero vector. The input length must be a multiple of the block size.
		for (int i = 0; i < inputBuffer.length; i += blockSize) {
			System.arraycopy(tmpCrypt.doFinal(CryptoUtil.xor(previousVector, Arrays.copyOfRange(inputBuffer, i, (i + blockSize)))), 0, retBuffer, i, blockSize);
			System.arraycopy(retBuffer, i, previousVector, 0, blockSize);
		}

		return retBuffer;
	}

	private static byte[] encryptCbc (byte[] inputBuffer, byte[] keyBuffer, byte[] ivBuffer) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] retBuffer = null;
		// The algorithm name comes from a different seed than decryptEcb's, while the key-spec
		// name comes from the same arguments.
		String algorithm = decodeString(-encodedTable[161], 304, encodedTable[329]);

		Cipher tmpCrypt = Cipher.getInstance(algorithm);


		String cbcKeyType = decodeString(encodedTable[140], 0x148 | encodedTable[140], encodedTable[329]);


		SecretKey key = new SecretKeySpec(keyBuffer, cbcKeyType);

		tmpCrypt.init(Cipher.ENCRYPT_MODE,  key, new IvParameterSpec(ivBuffer));
		retBuffer = tmpCrypt.doFinal(inputBuffer);

		return retBuffer;

	}


	@Override
	public void writeKey(int keySlot, byte blockNumber, KeyType keyType, byte[] keyData)
			throws TagException {
		// The slot must exist, its type must equal keyType, and keyData must be exactly the member
		// key length KeyBlock stored in keyVersion. KeyBlock.setKey ignores a blockNumber that
		// matches no member, and it stores the caller's array itself.
		if (slots.get(keySlot) == null){
			throw new TagException(decodeString(encodedTable[129], 259, encodedTable[333] + 1), 2);
		}

		KeyBlock block = slots.get(keySlot);

		if (block.getKeyType() != keyType){
			throw new TagException(decodeString(encodedTable[133], 171, encodedTable[333] + 1), 2);
		}

		if (block.getKeyVersion() != keyData.length){
			throw new TagException(decodeString(encodedTable[69], 0x4e + encodedTable[69], encodedTable[333] + 1), 2);
		}

		block.setKey(blockNumber, keyData);
		slots.put(keySlot, block);

	}

	@Override
	public void selectKey(int keySlot, KeyType keyType) throws TagException {

		// A missing slot is first created by addNewKey. The INVALID check runs only afterwards, so
		// an invalid type still leaves a new slot behind. On success the slot gets a fresh block,
		// so keys written earlier to it become zeros.
		if (slots.get(keySlot) == null){
			addNewKey(keySlot, keyType);
		}

		if (keyType == KeyType.KEYSTORE_KEY_TYPE_INVALID){
			throw new TagException(decodeString(-encodedTable[161], 152, encodedTable[143]), 2);
		}

		KeyBlock block = new KeyBlock(keyType, 0, keySlot);

		slots.put(keySlot, block);

	}

	@Override
	public byte[] readKey(int keySlot, byte blockNumber) throws TagException {
		if (slots.get(keySlot) == null){
			throw new TagException(decodeString(encodedTable[129], 259, encodedTable[333] + 1), 2);
		}

		// Returns null for an index the block does not hold, and otherwise returns the stored
		// array itself rather than a copy.
		return (slots.get(keySlot).getKey(blockNumber));
	}

	public byte[] computeAuthResponse(int keySlot, byte keyIndex, byte operation,
			byte[] challenge) throws TagException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		if (slots.get(keySlot) == null){
			throw new TagException(decodeString(encodedTable[129], 259, encodedTable[333] + 1), 2);
		}

		byte[] retVal = null;
		// Bit 0x80 of operation is a flag, and the low seven bits choose mode 1 or 2. For example,
		// 0x81 means mode 1 with the flag set. Any other mode value returns null.
		boolean firstBlockOnly = ((operation & 0xff) & 0x80) == 0x80;

		byte[] key = slots.get(keySlot).getKey(keyIndex);

		// The flag is accepted only for 2K3DES slots.
		if (slots.get(keySlot).getKeyType() != KeyType.KEYSTORE_KEY_TYPE_2K3DES && firstBlockOnly){
			throw new TagException(decodeString(encodedTable[0], 323, encodedTable[133]), 2);
		}

		KeyType keyType = slots.get(keySlot).getKeyType();

		Logger.log(decodeString((int)-encodedTable[168], logIndex, encodedTable[333] + 1), decodeString(encodedTable[336], 241, encodedTable[0]) + operation);
		Logger.log(decodeString((int)-encodedTable[168], logIndex, encodedTable[333] + 1), decodeString(47, 248, encodedTable[54]) + keyType);

		switch (operation & 0x7f) {
			case 1:
				switch (keyType) {
					case KEYSTORE_KEY_TYPE_AES128:
					case KEYSTORE_KEY_TYPE_AES192:

						// The 16-byte challenge serves as the IV, and the key, zero-padded to a
						// 16-byte multiple, is encrypted under itself. A challenge of any other
						// length leaves the result null.
						if (challenge.length == 16){
							byte[] tmpKey = Arrays.copyOf(key, key.length);
							tmpKey = padToBlock(tmpKey, KeyType.KEYSTORE_KEY_TYPE_AES128);

							Cipher aesCrypt = Cipher.getInstance(decodeString(encodedTable[329] + 1, 225, 44));

							Key aesKey = new SecretKeySpec(key,
									decodeString(encodedTable[2] + 1, encodedTable[143], 44));

							aesCrypt.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(challenge));
							retVal = aesCrypt.doFinal(tmpKey);
						}

						break;

					case KEYSTORE_KEY_TYPE_DES:
					case KEYSTORE_KEY_TYPE_2K3DES:
						if (challenge.length == 8){
							byte parityByte = 0;
							parityByte = parityByte(key);

							// With the flag set, only the first eight key bytes are encrypted, and
							// the first eight output bytes are repeated to give 16. A key that is
							// not 16 bytes skips to the break, so the result stays null and no
							// parity is applied.
							if (firstBlockOnly){
								if (key.length != 16){
									break;
								}
								byte[] encIv = encryptCbc(Arrays.copyOfRange(key, 0, 8), key, challenge);
								retVal = CryptoUtil.concat(Arrays.copyOfRange(encIv, 0, 8), Arrays.copyOfRange(encIv, 0, 8));
							}else {
								if (keyType == KeyType.KEYSTORE_KEY_TYPE_DES){
									retVal = decryptEcb(key, key);
								}
								else {
									if (key.length != 16){
										break;
									}
									retVal = encryptCbc(key, key, challenge);
								}
							}
							// The key's own parity bits are stamped onto the result. Passing the
							// DES type keeps applyParityBits from returning null.
							retVal = applyParityBits(retVal, parityByte, KeyType.KEYSTORE_KEY_TYPE_DES);
						}
						break;

					case KEYSTORE_KEY_TYPE_3K3DES:
						if (challenge.length == 8 && key.length == 24){
							byte parityByte = 0;

							parityByte = parityByte(key);
							retVal = encryptCbc(key, key, challenge);

							retVal = applyParityBits(retVal, parityByte, KeyType.KEYSTORE_KEY_TYPE_DES);
						}
						break;
					default:
						break;
				}
				break;
			case 2:
				// Mode 2 accepts at most 31 challenge bytes, so the message is at most 32 bytes.
				// Its first byte is replaced per key type with a counter value before each CMAC.
				// MIFARE slots, other types and longer challenges all return null.
				if (challenge.length <= 31){
					byte[] message = CryptoUtil.prepend((byte) 0x00, challenge);
					switch (keyType){
						case KEYSTORE_KEY_TYPE_MIFARE:
							break;
						case KEYSTORE_KEY_TYPE_DES:
						case KEYSTORE_KEY_TYPE_2K3DES:
							message[0] = 0x21;
							byte[] iv = new byte[8];
							Arrays.fill(iv, (byte) 0x00);
							byte[] result = null;
							byte[] resultTwo = null;
							Cipher tdesCrypt = Cipher.getInstance(decodeString(-encodedTable[161], encodedTable[0], encodedTable[329]));

							SecretKey secret = new SecretKeySpec(key, decodeString(encodedTable[140], 0x148 | encodedTable[140], encodedTable[329]));
							tdesCrypt.init(Cipher.ENCRYPT_MODE, secret);
							// Both CMACs reuse the same cipher and zero iv, which cmacCompute
							// copies. The first eight bytes of the 0x21 and 0x22 results are
							// joined by CryptoUtil.combine.
							result = cmacCompute(tdesCrypt, message, KeyType.KEYSTORE_KEY_TYPE_DES, iv);
							message[0] = 0x22;
							resultTwo = cmacCompute(tdesCrypt, message, KeyType.KEYSTORE_KEY_TYPE_DES, iv);
							retVal = CryptoUtil.combine(Arrays.copyOfRange(result, 0, 8),
									Arrays.copyOfRange(resultTwo, 0, 8));
							break;
						case KEYSTORE_KEY_TYPE_3K3DES:
							message[0] = 0x31;
							iv = new byte[8];
							Arrays.fill(iv, (byte) 0x00);
							byte[] resultOne = null;
							resultTwo = null;
							byte[] resultThree = null;

							tdesCrypt = Cipher.getInstance(decodeString(-encodedTable[161], encodedTable[0], encodedTable[329]));
							secret = new SecretKeySpec(key, decodeString(encodedTable[140], 0x148 | encodedTable[140], encodedTable[329]));
							tdesCrypt.init(Cipher.ENCRYPT_MODE, secret);

							resultOne = cmacCompute(tdesCrypt, message, KeyType.KEYSTORE_KEY_TYPE_3K3DES, iv);
							message[0] = 0x32;
							resultTwo = cmacCompute(tdesCrypt, message, KeyType.KEYSTORE_KEY_TYPE_3K3DES, iv);
							message[0] = 0x33;
							resultThree = cmacCompute(tdesCrypt, message, KeyType.KEYSTORE_KEY_TYPE_3K3DES, iv);

							// Three counters, 0x31 to 0x33, give three 8-byte pieces that are
							// joined in order.
							retVal = CryptoUtil.concatAll(new byte[][]{Arrays.copyOfRange(resultOne, 0, 8),
									Arrays.copyOfRange(resultTwo, 0, 8),
									Arrays.copyOfRange(resultThree, 0, 8)});
							break;
						case KEYSTORE_KEY_TYPE_AES128:
							message[0] = 0x01;
							iv = new byte[16];
							Arrays.fill(iv, (byte) 0x00);

							Cipher aesCrypt = Cipher
									.getInstance(decodeString(encodedTable[329] + 1, 136, 44));

							Key aesKey = new SecretKeySpec(key,
									decodeString(encodedTable[2] + 1, encodedTable[143], 44));

							aesCrypt.init(Cipher.ENCRYPT_MODE, aesKey);
							result = cmacCompute(aesCrypt, message,
									KeyType.KEYSTORE_KEY_TYPE_AES128, iv);
							// With 16-byte blocks the CMAC is a single block, so this keeps all of
							// it.
							retVal = Arrays.copyOfRange(result, result.length - aesCrypt.getBlockSize(), result.length);

							break;
						case KEYSTORE_KEY_TYPE_AES192:
							message[0] = 0x11;
							iv = new byte[16];
							Arrays.fill(iv, (byte) 0x00);

							aesCrypt = Cipher
									.getInstance(decodeString(encodedTable[329] + 1, 136, 44));

							aesKey = new SecretKeySpec(key,
									decodeString(encodedTable[2] + 1, encodedTable[143], 44));

							aesCrypt.init(Cipher.ENCRYPT_MODE, aesKey);
							resultOne = cmacCompute(aesCrypt, message,
									KeyType.KEYSTORE_KEY_TYPE_AES192, iv);
							message[0] = 0x12;
							resultTwo = cmacCompute(aesCrypt, message,
									KeyType.KEYSTORE_KEY_TYPE_AES192, iv);

							// The second half of the first CMAC is XORed with the first half of
							// the second; for example, resultOne[8] ^= resultTwo[0]. The mixed 16
							// bytes are then combined with the last eight bytes of the second
							// result.
							int i = 8;
							for (int index = 0; index < i; index++) {
								resultOne[index + 8] = (byte) (resultOne[index + 8] ^ resultTwo[index]);
							}
							retVal = CryptoUtil.combine(Arrays.copyOfRange(resultOne, 0, 16),
									Arrays.copyOfRange(resultTwo, 8, 16));
							break;
					}
					break;
				}
				break;
		}


		return retVal;
	}

	public void addNewKey(int keySlot, KeyType keyType) throws TagException {
		// The slot must not be in use yet.
		if (slots.get(keySlot) != null){

			// Unlike selectKey, this refuses a slot that already exists. A new slot starts with
			// KeyBlock's zeroed member keys of the given type.
			throw new TagException(decodeString(encodedTable[339], encodedTable[34], encodedTable[143]), 2);
		}

		KeyBlock block = new KeyBlock(keyType, 0, keySlot);

		slots.put(keySlot, block);

	}

}
