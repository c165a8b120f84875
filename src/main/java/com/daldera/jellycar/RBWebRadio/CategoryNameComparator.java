/*
 * Orders category items by name with String.compareTo, which is case-sensitive and goes by
 * character code, so "Zulu" sorts before "acid"; any other item type fails the cast.
 */
package com.daldera.jellycar.RBWebRadio;

import java.util.Comparator;

class CategoryNameComparator implements Comparator {
    final WebRadioResultReceiver receiver;

    CategoryNameComparator(WebRadioResultReceiver receiver) {
        this.receiver = receiver;
    }

    public int compareByName(WebRadioCategoryItem cat1, WebRadioCategoryItem cat2){
        return cat1.getName().compareTo(cat2.getName());
    }

    public int compare(Object o1, Object o2) {
        return this.compareByName((WebRadioCategoryItem)o1, (WebRadioCategoryItem)o2);
    }
}
