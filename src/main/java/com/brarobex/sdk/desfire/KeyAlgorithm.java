/*
 * Key algorithms with their type bits; DES and TWOK3DES share code zero.
 */
package com.brarobex.sdk.desfire;

public enum KeyAlgorithm
{
    DES((byte) 0b00000000),
    TWOK3DES((byte) 0b00000000),
    THREEK3DES((byte) 0b01000000),
    AES((byte) 0b10000000);

    byte code;

    KeyAlgorithm(byte id)
    {
        this.code = id;
    }

}
