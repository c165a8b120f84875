/*
 * Sorts WebRadioItem objects by name through a raw Comparator that casts both of its arguments
 * before comparing them.
 */
package com.daldera.jellycar.RBWebRadio;

import java.util.Comparator;

/**
 * Compares WebRadioItem names, case-sensitively, with String.compareTo.
 */
class FavouriteNameComparator implements Comparator {

    final WebRadioFragment owner;

    FavouriteNameComparator(final WebRadioFragment owner) {
        this.owner = owner;
    }

    public int compareByName(WebRadioItem item1, WebRadioItem item2) {
        return item1.getName().compareTo(item2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // A non-WebRadioItem argument throws ClassCastException, and an item with a null name
        // throws NullPointerException.
        return compareByName((WebRadioItem) o1, (WebRadioItem) o2);
    }

}
