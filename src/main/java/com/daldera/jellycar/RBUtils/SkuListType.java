package com.daldera.jellycar.RBUtils;

import com.daldera.jellycar.menu.MenuOption;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SkuListType extends TypeToken<ArrayList<MenuOption>> {
    final Settings2 settings;

    SkuListType(Settings2 settings2) {
        super();
        this.settings = settings2;
    }
}
