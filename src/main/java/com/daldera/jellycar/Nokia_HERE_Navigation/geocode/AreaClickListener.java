/*
 * Click handler for the area row; it asks the owning search fragment to open results in mode 2
 * with no search term.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.view.View;

class AreaClickListener implements View.OnClickListener {
    final PoiSearchFragment owner;
    AreaClickListener(PoiSearchFragment poiSearchFragment2) {
        owner=poiSearchFragment2;
    }

    @Override
    public void onClick(View v) {
        owner.startSearch(2, null);
    }
}
