package com.daldera.jellycar.RBGasFinder;

import android.content.Intent;
import android.view.View;

/**
 * This class handles click events of the search button in the main search bar.
 */

class SearchClickListener implements View.OnClickListener {
    final GasFinderFragment fragment;

    /**
     * Constructor for this class.
     * @param gasFinderFragment The GasFinderFragment containing the search bar for which this OnClickListener listens for interaction.
     */
    SearchClickListener(final GasFinderFragment gasFinderFragment) {
        fragment = gasFinderFragment;
    }

    /**
     * This method is called when the search button is clicked and calls a background service to find a matching GPS Position value.
     * @param v not used.
     */
    @Override
    public void onClick(View v) {
        fragment.searchLayout.setVisibility(View.GONE);

        String query = fragment.searchEditText.getText().toString();

        // An empty query does nothing besides hiding the search bar; getText never returns null
        // here.
        if(query != null && !query.isEmpty()) {
            fragment.showLoading();

            // The geocoder replies through GeocodeResultReceiver, which then starts the station
            // search.
            Intent searchIntent = new Intent("com.example.android.googlegeocoderintentservice.action.ACTION_GET_ADRESS_BY_NAME");
            searchIntent.putExtra("GOOGLE_GEO_PLACE", query);
            fragment.rootView.getContext().startService(searchIntent.setPackage(fragment.rootView.getContext().getPackageName()));
        }
    }
}
