package com.daldera.jellycar.RBBluetooth.ViewModel;

/**
 * Helper class for storing two strings.
 */
public class StringPair {
    /**
     * Both fields are public and mutable, with no null checks.
     */
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
