/*
 * Contract for writing, reading and selecting keys by slot index and type; every call may fail
 * with TagException, and KeyStoreFactory hands out an implementation.
 */
package com.brarobex.keystore;

import com.brarobex.error.TagException;

public interface KeyStoreAccess {
    public void writeKey(int keyIndex, byte keyVersion, KeyType keyType, byte[] key) throws TagException;// See: KeyStoreImpl
    public byte[] readKey(int keyIndex, byte keyVersion) throws TagException; // See: KeyStoreImpl
    public void selectKey(int blockNumber, KeyType keyType) throws TagException; // See: KeyStoreImpl	
}
