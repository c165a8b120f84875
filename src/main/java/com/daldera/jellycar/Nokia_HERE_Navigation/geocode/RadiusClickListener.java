/*
 * Click handler for the radius row; it starts a mode 2 result search with no term, the same
 * request the area row makes.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.view.View;

class RadiusClickListener implements View.OnClickListener {
    final PoiSearchFragment owner;
    RadiusClickListener(PoiSearchFragment poiSearchFragment2) {
        owner=poiSearchFragment2;
    }

    @Override
    public void onClick(View v) {
        owner.startSearch(2,null);
    }
}
