/*
 * Handles a tap on a country row. It first shows the fragment's loading state, then asks a service
 * inside this app to fetch that country's stations. The fragment's result receiver travels with
 * the request so the answer can come back to it.
 */
package com.daldera.jellycar.RBWebRadio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

    final WebRadioResultReceiver owner;

    CountryItemClickListener(final WebRadioResultReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.fragment.showLoading();
        // Looks the row up by position through the list view, and the cast assumes the list
        // currently holds WebRadioCountryItem rows.
        WebRadioCountryItem clickedItem = (WebRadioCountryItem) this.owner.fragment.itemsListView.getItemAtPosition(position);
        Intent intent = new Intent("com.daldera.jellycar.RBWebRadio.ACTION_GET_STATIONS_BY_COUNTRY");
        intent.putExtra("COUNTRY_CODE", clickedItem.getName());
        intent.putExtra("WEB_RADIO_RESULT_RECEIVER", this.owner.fragment.resultReceiver);
        // setPackage ties the intent to this app's own package, so only a service declared inside
        // the app can receive the request.
        view.getContext().startService(intent.setPackage(view.getContext().getPackageName()));
    }

}
