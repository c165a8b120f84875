/*
 * Immutable holder for two bytes with value equality, so pairs can act as keys in hashed maps and
 * sets.
 */
package com.brarobex.sdk.desfire;

/**
 * Data type for byte pairs
 */
final class BytePair
{
    private final byte first;
    private final byte second;

    public BytePair(byte first, byte second)
    {
        this.first = first;
        this.second = second;
    }

    public final byte getFirst()
    {
        return first;
    }

    public final byte getSecond()
    {
        return second;
    }

    @Override
    public final boolean equals(Object o)
    {
        BytePair m = (BytePair) o;
        return (m != null ? ((this.first == m.first) & (this.second == m.second)) : false);
    }

    @Override
    public final int hashCode()
    {
        // Puts first in the upper bits and second as an unsigned low byte, so equal pairs always
        // get equal hashes.
        return (int) (((this.first << 8) | (this.second & 0xFF)));
    }
}
