/*
 * Copies the tapped feed's title and URL into the edit fields and records its position on the
 * fragment.
 */
package com.daldera.jellycar.config;

import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.feed.model.FeedEntry;

class RssItemClickListener implements AdapterView.OnItemClickListener {
    final RssConfigFragment fragment;

    RssItemClickListener(RssConfigFragment rssFragment) {
        fragment = rssFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        fragment.selectedIndex = index;
        // Items are cast to FeedEntry, the type the adapter is built from.
        FeedEntry item = (FeedEntry) (fragment.listView.getItemAtPosition(index));
        fragment.titleEdit.setText(item.getTitle());
        fragment.urlEdit.setText(item.getUrl());
    }
}
