/*
 * Common settings of a DESFire file: its type, communication mode and four access-right values,
 * all fixed at construction.
 */
package com.brarobex.sdk.desfire;

public class FileBase
{

    final FileType fileType;

    final CommMode commMode;
    final int readAccess;
    final int writeAccess;
    final int readWriteAccess;
    final int changeAccess;

    public FileBase(FileType fileType, CommMode commMode, int readAccess, int writeAccess, int readWriteAccess, int changeAccess)
    {
        this.fileType = fileType;
        this.commMode = commMode;
        this.readAccess = readAccess;
        this.writeAccess = writeAccess;
        this.readWriteAccess = readWriteAccess;
        this.changeAccess = changeAccess;

    }


    /**
     * Called by DataFile.encodeFile, which appends the three-byte data size to whatever this
     * returns.
     */
    public static byte[] toBytes(FileBase fileBase)
    {
        byte[] buffer = new byte[]
                {
                };
        return buffer;

    }
}
