/*
 * Click handler for the target row; it starts a mode 1 search only when the fragment arguments
 * hold both TARGET_LAT and TARGET_LON, and otherwise the click does nothing.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.os.Bundle;
import android.view.View;

class TargetClickListener implements View.OnClickListener {
    final PoiSearchFragment owner;
    final Bundle arguments;
    TargetClickListener(PoiSearchFragment poiSearchFragment2, Bundle bundle) {
        owner=poiSearchFragment2;
        arguments=bundle;
    }

    @Override
    public void onClick(View v) {
        if (arguments != null && arguments.containsKey("TARGET_LAT")
                && arguments.containsKey("TARGET_LON"))
            owner.startSearch(1, null);
    }
}
