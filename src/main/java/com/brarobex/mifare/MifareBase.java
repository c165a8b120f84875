/*
 * Empty package-private root that MifareKeyHolder extends to add the keystore marker.
 */
package com.brarobex.mifare;

class MifareBase {
}
