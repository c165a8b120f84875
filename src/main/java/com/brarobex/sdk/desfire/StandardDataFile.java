/*
 * Data file fixed to the DataStandard type. Each constructor call resets the static cache and
 * counter, which all instances share.
 */
package com.brarobex.sdk.desfire;

public class StandardDataFile extends DataFile
{
    private static byte[] cachedData = null;
    private static byte counter = 0;

    public StandardDataFile(CommMode commMode, int readAccess, int writeAccess, int readWriteAccess, int changeAccess, int dataSize)
    {
        super(FileType.DataStandard, commMode, readAccess, writeAccess, readWriteAccess, changeAccess, dataSize);

        cachedData = null;
        counter = 0;
    }
}
