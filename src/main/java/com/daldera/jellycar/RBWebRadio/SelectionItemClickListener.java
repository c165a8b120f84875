/*
 * Routes a tap in the fragment's section list by the tapped item's title. "Countries" and "Genres"
 * show the loading indicator and ask the app's own service for a list, which returns through the
 * fragment's result receiver. "Favourites" instead fills the items list at once from the stations
 * the fragment loaded, and makes later taps in that list play a station.
 */
package com.daldera.jellycar.RBWebRadio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBWebRadio.adapters.ItemAdapter;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    final WebRadioFragment fragment;

    SelectionItemClickListener(WebRadioFragment f) {
        this.fragment = f;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {

        SelectionItem webRadiosection = (SelectionItem)fragment.selectionListView.getItemAtPosition(position);

        // Matching is exact and case-sensitive against the titles built in
        // WebRadioFragment.onCreateView; any other title falls through all branches and the tap
        // does nothing.
        if(webRadiosection.getTitle().equals("Countries")) {
            fragment.showLoading();
            Intent intent = new Intent("com.daldera.jellycar.RBWebRadio.ACTION_GET_WEBRADIO_COUNTRIES");
            intent.putExtra("WEB_RADIO_RESULT_RECEIVER",fragment.resultReceiver);
            view.getContext().startService(intent.setPackage(view.getContext().getPackageName()));
        } else if(webRadiosection.getTitle().equals("Genres")) {
            fragment.showLoading();
            Intent intent = new Intent("com.daldera.jellycar.RBWebRadio.ACTION_GET_WEBRADIO_GENRES");
            intent.putExtra("WEB_RADIO_RESULT_RECEIVER",fragment.resultReceiver);
            view.getContext().startService(intent.setPackage(view.getContext().getPackageName()));
        } else if(webRadiosection.getTitle().equals("Favourites")) {

            // No service call and no loading indicator on this path: a new adapter wraps
            // fragment.webRadioItems on each tap, and that list is null when AppSettings returned
            // no stations.
            fragment.favouriteAdapter = new ItemAdapter(fragment.webRadioItems,view.getContext());
            fragment.itemsListView.setAdapter(null);
            fragment.itemsListView.setAdapter(fragment.favouriteAdapter);
            fragment.itemsListView.setOnItemClickListener(new FavouriteItemClickListener(this));

        }
    }
}
