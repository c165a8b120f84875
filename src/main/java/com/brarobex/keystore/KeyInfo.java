package com.brarobex.keystore;

/**
 * Slot description; fields not passed to the constructor remain -1.
 */
public class KeyInfo {

	protected int keyIndex = -1;   //Index of the key
	protected KeyType keyType = KeyType.KEYSTORE_KEY_TYPE_INVALID; //To signify the type of key.
	protected int blockNumber = -1; //Block number of the key
	protected int keyFlags = -1; //Flags of the key slot
	/**
	 * Subclasses set it; KeyBlock stores its member key length here.
	 */
	protected int keyVersion = -1; //Version of the key
	
	public KeyInfo(KeyType keyType, int keyIndex, int blockNumber) {
		super();
		this.blockNumber = blockNumber;
		this.keyIndex = keyIndex;
		this.keyType = keyType;
	}
	
	public int getKeyVersion() {
		return keyVersion;
	}
	
	public KeyType getKeyType() {
		return keyType;
	}
}
