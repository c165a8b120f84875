/*
 * Key algorithm types, each tagged with an integer code.
 */
package com.brarobex.keystore;

public enum KeyType {
	KEYSTORE_KEY_TYPE_INVALID(-1), KEYSTORE_KEY_TYPE_AES128(0), KEYSTORE_KEY_TYPE_AES192(
			1), KEYSTORE_KEY_TYPE_AES256(2), KEYSTORE_KEY_TYPE_DES(3), KEYSTORE_KEY_TYPE_2K3DES(
					4), KEYSTORE_KEY_TYPE_3K3DES(5), KEYSTORE_KEY_TYPE_MIFARE(6);
	
	/**
	 * INVALID holds -1; the rest take 0 through 6 in declaration order.
	 */
	private int value = -1;
	private KeyType(int keyValue) {
		this.value = keyValue;
	}
}
