/*
 * File types paired with their one-byte card codes, 0x00 to 0x05.
 */
package com.brarobex.sdk.desfire;

/**
 * File types for DESFire files
 */
public enum FileType
{
    DataStandard((byte) 0x00),

    DataBackup((byte) 0x01),

    Value((byte) 0x02),

    RecordLinear((byte) 0x03),

    RecordCyclic((byte) 0x04),

    TransactionMac((byte) 0x05);

    public byte code;

    FileType(byte code)
    {
        this.code = code;
    }

    /**
     * Linear search over the values; a code with no match gives DataStandard rather than null.
     */
    public static FileType fromCode(byte code)
    {
        for (FileType type : FileType.values())
        {
            if (type.code == code)
                return (type);
        }
        return (FileType.DataStandard);
    }
}
