/*
 * Immutable pair of a short level and its display name, both fixed at construction.
 */
package com.daldera.jellycar.equalizer;

public class NamedLevel {

    private short level;
    private String name;

    public NamedLevel(short level, String name) {
        this.level = level;
        this.name = name;
    }

    public short getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
