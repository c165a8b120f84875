package com.brarobex.mifare;

/** 
 * Key information of a Mifare key.
 */
public class MifareKeyInfo extends MifareKeyHolder {
    
}
