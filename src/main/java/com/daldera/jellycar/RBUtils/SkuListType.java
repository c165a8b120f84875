/*
 * Gson type token for ArrayList<MenuOption>, keeping the element type when a JSON list is read
 * back.
 */
package com.daldera.jellycar.RBUtils;

import com.daldera.jellycar.billing.MenuOption;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SkuListType extends TypeToken<ArrayList<MenuOption>> {
    final AppSettings settings;

    SkuListType(AppSettings settings2) {
        super();
        this.settings = settings2;
    }
}
