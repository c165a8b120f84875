/*
 * When the add button is tapped, builds a feed from the title and URL edit fields and adds it to
 * the RSS list's adapter.
 */
package com.daldera.jellycar.config;

import android.view.View;

import com.daldera.jellycar.feed.model.FeedEntry;

class RssAddClickListener implements View.OnClickListener{
    final RssConfigFragment fragment;

    RssAddClickListener(RssConfigFragment rssFragment) {
        fragment = rssFragment;
    }

    @Override
    public void onClick(View view) {
        String title = fragment.titleEdit.getText().toString();
        String url = fragment.urlEdit.getText().toString();
        // The text is used as typed; nothing here checks for empty fields.
        FeedEntry item = new FeedEntry(title, url);
        fragment.adapter.addRssConfig(item);
    }
}
