/*
 * Receives the Bundles sent by RBWebRadioService and rebuilds the fragment's list for whichever
 * result arrived, checking keys in the order categories, countries, stations. For each kind it
 * hides the loading indicator, sorts the list in place by name and wraps it in the matching
 * adapter. It then swaps that adapter into the fragment's list view and installs the click
 * listener for that kind of row. Because a Handler is given, ResultReceiver delivers
 * onReceiveResult on that handler's thread, so the view changes run there.
 */
package com.daldera.jellycar.RBWebRadio;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.daldera.jellycar.RBWebRadio.adapters.CategoryAdapter;
import com.daldera.jellycar.RBWebRadio.adapters.CountryAdapter;
import com.daldera.jellycar.RBWebRadio.adapters.ItemAdapter;

import java.util.ArrayList;
import java.util.Collections;

class WebRadioResultReceiver extends ResultReceiver
{

    /**
     * The fragment whose adapter fields, list view and loading indicator are replaced on each
     * result.
     */
    final WebRadioFragment fragment;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        // The result code is never read; only the key decides the branch. A Bundle with none of
        // the three keys changes nothing.
        if(resultData.containsKey("WEB_RADIO_CATEGORY_RESULT"))
        {
            fragment.hideLoading();
            ArrayList categories = (ArrayList)resultData.getSerializable("WEB_RADIO_CATEGORY_RESULT");
            Collections.sort(categories, new CategoryNameComparator(this));
            fragment.categoryAdapter = new CategoryAdapter(categories, fragment.rootView.getContext());
            fragment.itemsListView.setAdapter(null);
            fragment.itemsListView.setAdapter(fragment.categoryAdapter);
            fragment.itemsListView.setOnItemClickListener(new CategoryItemClickListener(this));
        } else
        {
            if(resultData.containsKey("WEB_RADIO_COUNTRY_RESULT"))
            {
                fragment.hideLoading();
                ArrayList countries = (ArrayList)resultData.getSerializable("WEB_RADIO_COUNTRY_RESULT");
                // Names are localized before sorting, so the order follows the localized names.
                ArrayList localizedCountries = fragment.localizeCountryNames(countries);
                Collections.sort(localizedCountries, new CountryNameComparator(this));
                fragment.countryAdapter = new CountryAdapter(localizedCountries, fragment.rootView.getContext());
                fragment.itemsListView.setAdapter(null);
                fragment.itemsListView.setAdapter(fragment.countryAdapter);
                fragment.itemsListView.setOnItemClickListener(new CountryItemClickListener(this));
            } else
            if(resultData.containsKey("WEB_RADIO_ITEMS_RESULT"))
            {
                fragment.hideLoading();
                ArrayList stationItems = (ArrayList)resultData.getSerializable("WEB_RADIO_ITEMS_RESULT");
                // Station lists from both the country and category requests land here and share
                // one adapter field and click listener.
                Collections.sort(stationItems, new WebRadioItemNameComparator(this));
                fragment.favouriteAdapter = new ItemAdapter(stationItems, fragment.rootView.getContext());
                fragment.itemsListView.setAdapter(null);
                fragment.itemsListView.setAdapter(fragment.favouriteAdapter);
                fragment.itemsListView.setOnItemClickListener(new WebRadioItemClickListener(this));
            }
        }
    }

    WebRadioResultReceiver(WebRadioFragment webRadioFragment, Handler handler)
    {
        super(handler);
        fragment = webRadioFragment;
    }
}
