package com.daldera.jellycar.RBWebRadio;

import java.util.ArrayList;

// Captures the generic list type for JSON deserialization.
class CategoryListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<WebRadioCategoryItem>> {

    /**
     * The service reference is kept but not read in this class.
     */
    final RBWebRadioService service;

    CategoryListTypeToken(final RBWebRadioService service) {
        this.service = service;
    }

}
