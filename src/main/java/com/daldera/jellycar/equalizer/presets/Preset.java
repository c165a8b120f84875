/*
 * Immutable pair of a short strength and a display name, both fixed at construction.
 */
package com.daldera.jellycar.equalizer.presets;

public class Preset {
    private short strength;
    private String name;

    public Preset(short strength, String name) {
        this.strength = strength;
        this.name = name;
    }

    public short getStrength() {
        return strength;
    }

    public String getName() {
        return name;
    }
}
