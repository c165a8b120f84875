/*
 * Lazily created singleton whose createKeyStore returns a new KeyStoreImpl, typed as
 * KeyStoreAccess, on each call.
 */
package com.brarobex.keystore;

import com.fenratec.mifare.KeyStoreImpl;

public class KeyStoreFactory {
	
	private static KeyStoreFactory instance = null;
	
	protected KeyStoreFactory() {
		
	}
	
	public static KeyStoreFactory getInstance() {
		if (instance == null) {
			instance = new KeyStoreFactory();
		}
		return instance;
	}
	
	public KeyStoreAccess createKeyStore() {
		return new KeyStoreImpl();
	}
}
