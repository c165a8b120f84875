/*
 * Fills the title and URL fields with the tapped station's values.
 */
package com.daldera.jellycar.config;

import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.feed.model.StationRecord;

class WebRadioItemClickListener implements AdapterView.OnItemClickListener {
    final WebRadioFragment fragment;

    WebRadioItemClickListener(WebRadioFragment webRadioFragment) {
        fragment = webRadioFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // Unlike the RSS listener, this one does not store the tapped position on the fragment.
        StationRecord item = (StationRecord) (fragment.listView.getItemAtPosition(index));
        fragment.titleEdit.setText(item.getTitle());
        fragment.urlEdit.setText(item.getUrl());
    }

}
