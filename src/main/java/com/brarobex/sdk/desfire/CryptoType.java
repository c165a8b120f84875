/*
 * A plain enumeration of the crypto types Native, ISO and AES, with no codes.
 */
package com.brarobex.sdk.desfire;

public enum CryptoType
{
    Native, ISO, AES
}
