package com.daldera.jellycar.RBGasFinder;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * This class handles the returning result when the service has finished requesting data from the server.
 */

class GasItemsResultReceiver extends ResultReceiver {
    /**
     * The fragment whose views are replaced with the received results.
     */
    final GasFinderFragment fragment;
    /**
     * Constructor for this class.
     *
     * @param gasFinderFragment The calling instance of this receiver calling this constructor.
     * @param handler A Handler object, given to the superclass as a parameter.
     */
    GasItemsResultReceiver(final GasFinderFragment gasFinderFragment, Handler handler) {
        super(handler);
        fragment = gasFinderFragment;
    }

    /**
     * Is called when the service sends its result.
     * @param resultCode The data result code.
     * @param resultData The data which is received.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Bundles without the result key are ignored, so the loading indicator stays in place.
        if(resultData.containsKey("GAS_FINDER_ITEMS_RESULT")) {
            fragment.showResults();

            // May be null if the value under the key is not a parcelable list; the adapter then
            // reports zero rows.
            ArrayList<GasItem> result = resultData.getParcelableArrayList("GAS_FINDER_ITEMS_RESULT");

            fragment.resultAdapter = new GasItemAdapter(result, fragment.rootView.getContext());
            // Clearing the adapter first makes the list view drop rows and recycled views from an
            // earlier result.
            fragment.resultListView.setAdapter(null);
            fragment.resultListView.setAdapter(fragment.resultAdapter);
            AdapterView.OnItemClickListener resultClickListener = new GasItemClickListener(this);
            fragment.resultListView.setOnItemClickListener(resultClickListener);
        }
    }
}
