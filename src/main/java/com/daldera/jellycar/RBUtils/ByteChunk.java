package com.daldera.jellycar.RBUtils;

/**
 * Holds a buffer where only the first length bytes are meaningful.
 */
public class ByteChunk {
    public byte[] data; //Raw data
    public int length; //Number of valid bytes

    public ByteChunk(byte[] data, int length)
    {
        this.data = data;
        this.length = length;
    }
}
