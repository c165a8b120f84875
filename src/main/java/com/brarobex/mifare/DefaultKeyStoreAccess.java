/*
 * No-op KeyStoreAccess: writes and selections are ignored and reads yield null, so callers must
 * handle a null key.
 */
package com.brarobex.mifare;

import com.brarobex.keystore.KeyStoreAccess;
import com.brarobex.keystore.KeyType;

/** Fall-back implementation with no reading/writing possible... */
public class DefaultKeyStoreAccess implements KeyStoreAccess {
    private static final byte[] encodedTable = new byte[]{100, 101, 32, 1, 18, -38, 29, 23, -49, 44, 9, 1, 10, -86, 76, 13, -80, 81, 4, 8, -81, 86, 5, -2, 3, 2, 6, 5, -12, 2, -65, 43, 28, 20, -11, 22, -19, 20, -10, -66, 46, 29, 23, -86, 54, 36, -2, 6, -10, -52};
    private MifareKeyInfo keyInfo;
    
    public DefaultKeyStoreAccess() {}
    
    /**
     * Discards the key; no error is raised for any slot, type or key.
     */
    @Override
    public void writeKey(int keySlotIndex, byte version, KeyType keyType, byte[] key) {
        // Do nothing
    }

    @Override
    public byte[] readKey(int keyIndex, byte version) {
        // Null regardless of index or version.
        return null;
    }

    @Override
    public void selectKey(int keySlotIndex, KeyType keyType) {
        // Do nothing
    }

    /**
     * Nothing in this class assigns keyInfo, so this returns null.
     */
    public MifareKeyInfo getKeyInfo() {
        return this.keyInfo;
    }
}
