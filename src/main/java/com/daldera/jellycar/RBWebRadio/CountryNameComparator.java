/*
 * Orders country items by their country-code field, which WebRadioFragment.localizeCountryNames
 * overwrites with English names, so after that pass this sorts by name, case-sensitively, and
 * unmatched items all compare as "none".
 */
package com.daldera.jellycar.RBWebRadio;

import java.util.Comparator;

class CountryNameComparator implements Comparator {
    final WebRadioResultReceiver receiver;

    CountryNameComparator(WebRadioResultReceiver receiver) {
        this.receiver = receiver;
    }

    public int compareByName(WebRadioCountryItem country1, WebRadioCountryItem country2){
        return country1.getCountryCode().compareTo(country2.getCountryCode());
    }

    public int compare(Object o1, Object o2) {
        return this.compareByName((WebRadioCountryItem)o1, (WebRadioCountryItem)o2);
    }
}
