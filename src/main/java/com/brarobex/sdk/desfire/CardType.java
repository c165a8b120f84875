/*
 * Card families that DesfireReader.detectCard assigns from the version bytes.
 */
package com.brarobex.sdk.desfire;

public enum CardType
{
    DESFIRE_D40, DESFIRE_EV1, SMX_EMU, LEGIC_ATC4096, UNKNOWN
}
