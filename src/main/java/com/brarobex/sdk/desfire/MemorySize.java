/*
 * Memory sizes that detectCard picks from byte 5 of the version response.
 */
package com.brarobex.sdk.desfire;

public enum MemorySize
{
    OneK, TwoK, FourK, EightK, UNKNOWN
}
