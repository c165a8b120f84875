package com.fenratec.mifare;

import com.brarobex.keystore.KeyInfo;
import com.brarobex.keystore.KeyType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the member keys of one slot; entry i of keyIndexes is the member index of the array at
 * position i of keyBlocks.
 */
public class KeyBlock extends KeyInfo {

	protected ArrayList<byte[]> keyBlocks = null;
	protected ArrayList<Byte> keyIndexes = null;

	public KeyBlock(KeyType keyType, int keyVersion, int keySlot) {
		super(keyType, keyVersion, keySlot);

		// The block is filled with empty member keys.

		keyBlocks = new ArrayList<>();
		keyIndexes = new ArrayList<>();

		// Number of member keys and key length depend on the key type.

		// keyVersion holds the member key length, which KeyStoreImpl.writeKey checks.
		int keyCount;
		// AES192 and 3K3DES get 2 keys of 24 bytes, MIFARE 3 keys of 6 bytes, and every other type
		// 3 keys of 16 bytes.
		switch(this.keyType){
			case KEYSTORE_KEY_TYPE_AES192:
			case KEYSTORE_KEY_TYPE_3K3DES:
				keyCount = 2;
				this.keyVersion = 24;
			break;
			case KEYSTORE_KEY_TYPE_MIFARE:
				keyCount = 3;
				this.keyVersion = 6;
				break;
			default:
				keyCount = 3;
				this.keyVersion = 16;
				break;
		}

		for (byte index = 0; index < keyCount; index++) {
				
			byte[] key = new byte[this.keyVersion];

			//fill the key block.
			Arrays.fill(key, (byte) 0x00);

			this.keyBlocks.add(key);
			this.keyIndexes.add(index);
		}

	}


	/**
	 * Stores the given array itself, not a copy. An index with no member is ignored without error.
	 */
	public void setKey(int index, byte[] key){
		for(int i=0; i < keyIndexes.size(); i++){
			if (keyIndexes.get(i) == index){
				keyBlocks.set(i, key);
				break;
			}
		}
	}

	public byte[] getKey(int index){
		for (int i=0; i < keyIndexes.size(); i++){
			if (keyIndexes.get(i) == index){
				return keyBlocks.get(i);
			}
		}
		// Reached only when no member has that index.
		return null;
	}

}
