/*
 * File description that adds a data size to the shared file settings and encodes both together for
 * the card.
 */
package com.brarobex.sdk.desfire;

import com.brarobex.sdk.util.CryptoUtil;

class DataFile extends FileBase
{
    final int dataSize;

    public DataFile(FileType fileType, CommMode commMode, int readAccess, int writeAccess, int readWriteAccess, int changeAccess, int dataSize)
    {
        super(fileType, commMode, readAccess, writeAccess, readWriteAccess, changeAccess);
        this.dataSize = dataSize;
    }

    public static byte[] encodeFile(DataFile linearRecordFile)
    {
        // The data size goes as three bytes after the FileBase encoding.
        return CryptoUtil.concat(FileBase.toBytes(linearRecordFile), SecureCardChannel.intToBytes(linearRecordFile.dataSize, 3));
    }
}
