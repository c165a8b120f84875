/*
 * Starts a text search (mode 0) from the edit box on any editor action, whatever the action id.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final PoiSearchFragment owner;
    SearchEditorActionListener(PoiSearchFragment poiSearchFragment2) {
        owner=poiSearchFragment2;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String searchTerm;
        searchTerm = owner.searchEditText.getText().toString();
        owner.startSearch(0, searchTerm);
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false;
    }
}
