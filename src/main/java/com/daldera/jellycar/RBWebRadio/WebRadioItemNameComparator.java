/*
 * Sorts WebRadioItem objects by name with String.compareTo, so ordering is case-sensitive: "Zeta"
 * sorts before "alpha".
 */
package com.daldera.jellycar.RBWebRadio;

import java.util.Comparator;

class WebRadioItemNameComparator implements Comparator {

    final WebRadioResultReceiver owner;

    WebRadioItemNameComparator(final WebRadioResultReceiver owner) {
        this.owner = owner;
    }

    public int compareByName(WebRadioItem item1, WebRadioItem item2) {
        return item1.getName().compareTo(item2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be WebRadioItem instances whose names are non-null.
        return compareByName((WebRadioItem) o1, (WebRadioItem) o2);
    }

}
