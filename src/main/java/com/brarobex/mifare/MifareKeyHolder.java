package com.brarobex.mifare;

import com.brarobex.keystore.KeyStoreMarker;

/**
 * Base of Mifare key holders, marked for the keystore.
 */
class MifareKeyHolder extends MifareBase implements KeyStoreMarker {
    
}
