/*
 * Handles a tap on a category row: it shows the loading indicator, then asks the app's own service
 * for that category's stations, with the answer coming back through the fragment's result
 * receiver.
 */
package com.daldera.jellycar.RBWebRadio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final WebRadioResultReceiver receiver;

    CategoryItemClickListener(WebRadioResultReceiver receiver) {
        this.receiver = receiver;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        receiver.fragment.showLoading();
        // Reads from the fragment's items list, not the parent argument; that list must hold
        // category items at this point, or the cast throws ClassCastException.
        WebRadioCategoryItem c = (WebRadioCategoryItem)this.receiver.fragment.itemsListView.getItemAtPosition(position);
        Intent intent = new Intent("com.daldera.jellycar.RBWebRadio.ACTION_GET_STATIONS_BY_CATEGORY_ID");
        intent.putExtra("CATEGORY_ID", c.getId());
        intent.putExtra("WEB_RADIO_RESULT_RECEIVER",this.receiver.fragment.resultReceiver);
        view.getContext().startService(intent.setPackage(view.getContext().getPackageName()));
    }
}
