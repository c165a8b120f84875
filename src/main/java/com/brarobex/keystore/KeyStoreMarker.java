package com.brarobex.keystore;

/**
 * Marker interface for key holders that can be kept in the keystore.
 */
public interface KeyStoreMarker {
}
