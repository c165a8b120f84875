// Stand-in for the HERE map SDK (com.here.android.mpa.search.CategoryFilter): the categories a request asks for.
package com.here.android.mpa.search;

import java.util.EnumSet;

public class CategoryFilter {
    final EnumSet<Category.Global> categories = EnumSet.noneOf(Category.Global.class);

    public CategoryFilter add(Category.Global category) {
        categories.add(category);
        return this;
    }
}
