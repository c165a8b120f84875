package com.daldera.jellycar.RBWebRadio;

import java.util.ArrayList;

// Captures the generic list type for JSON deserialization.
class CountryListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<WebRadioCountryItem>> {

    /**
     * The service reference is kept but not read in this class.
     */
    final RBWebRadioService service;

    CountryListTypeToken(final RBWebRadioService service) {
        this.service = service;
    }

}
