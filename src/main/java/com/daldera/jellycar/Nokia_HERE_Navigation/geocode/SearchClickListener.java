/*
 * Search-button handler that starts a text search (mode 0) with whatever the edit box holds; an
 * empty box sends no term.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final PoiSearchFragment owner;
    SearchClickListener(PoiSearchFragment poiSearchFragment) {
        owner=poiSearchFragment;
    }

    @Override
    public void onClick(View v) {
        String searchTerm = owner.searchEditText.getText().toString();
        owner.startSearch(0, searchTerm);
    }
}
