package com.brarobex.keystore;

/**
 * Defines how a key is stored in the system.
 *
 */
public enum KeyStorage {
	SOFTWARE, // Keystore implemented in normal software
	HARDWARE // Key and its ciphers are in a hardware device
}
