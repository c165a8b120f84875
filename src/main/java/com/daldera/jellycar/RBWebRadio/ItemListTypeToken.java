package com.daldera.jellycar.RBWebRadio;

import java.util.ArrayList;

// Captures the generic list type for JSON deserialization.
class ItemListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<WebRadioItem>> {

    /**
     * The service reference is kept but not read in this class.
     */
    final RBWebRadioService service;

    ItemListTypeToken(final RBWebRadioService service) {
        this.service = service;
    }

}
