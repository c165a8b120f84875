package com.brarobex.sdk.desfire;

/**
 * Communication modes for DESFire files and commands
 */
public enum CommMode
{
    /** Communication in plaintext */
    Plain((byte) 0b00000000),

    /** Communication must be MACed */
    MACed((byte) 0b00000001),

    /** Communication must be enciphered */
    Enciphered((byte) 0b00000011);

    byte code;

    CommMode(byte code)
    {
        this.code = code;
    }

    static CommMode fromCode(byte Code)
    {
        for (CommMode value : CommMode.values())
        {
            if (value.code == Code)
            {
                return value;
            }
        }
        return Plain;
    }

}
