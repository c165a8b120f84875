/*
 * Shows a list of feed entries, each row with a title, URL and remove button, and lets that list
 * grow and shrink in place. The add and remove methods change the held list and then call
 * notifyDataSetChanged so the list view redraws. That list is the same object the constructor
 * received and getRssConfigs returns. getView reuses recycled rows through a holder kept in the
 * row's tag. Each time it binds a row, it attaches a fresh RssRemoveClickListener tied to that
 * row's current position.
 */
package com.daldera.jellycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.feed.model.FeedEntry;

import java.util.ArrayList;

public class RssConfigAdapter extends BaseAdapter {

    private ArrayList<FeedEntry> rssConfigs;
    private Context context;

    /**
     * The list may be null: getCount then reports 0, and addRssConfig creates a new list on the
     * first add.
     */
    public RssConfigAdapter(Context context, ArrayList<FeedEntry> rssConfigs) {
        super();
        this.context = context;
        this.rssConfigs = rssConfigs;
    }

    public ArrayList<FeedEntry> getRssConfigs() {
        return this.rssConfigs;
    }

    /**
     * Remove a Feed from the adapter and update the view
     * @param position of the stuff you want to remove
     */
    public void removeRssConfig(int position) {
        if (rssConfigs != null) {
            // remove(int) drops the entry at that index and shifts later entries down by one; an
            // index outside the list throws.
            rssConfigs.remove(position);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Add sumthing to the list
     * @param rssConfig FeedEntry you want to add
     */
    public void addRssConfig(FeedEntry rssConfig) {
        if (rssConfigs == null) rssConfigs = new ArrayList<FeedEntry>();

        rssConfigs.add(rssConfig);
        this.notifyDataSetChanged();
    }

    public FeedEntry getRssConfig(int position) {
        return rssConfigs.get(position);
    }

    @Override
    public int getCount() {
        return rssConfigs != null ? rssConfigs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRssConfig(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(final int position, View layout, ViewGroup parent) {
        // use or inflate the view
        RssConfigViewHolder holder;

        // Inflating and the findViewById lookups happen only for a new row; the holder goes into
        // the tag so recycled rows reuse those references.
        if (layout == null) {
            layout = (LinearLayout) LayoutInflater.from(context). inflate(
                    R.layout.item_style_rss_config, parent,
                    false);

            holder = new RssConfigViewHolder();
            holder.titleText = (TextView) layout
                    .findViewById(R.id.rssConfigTitle);
            holder.urlText = (TextView) layout
                    .findViewById(R.id.rssConfigUrl);
            holder.removeButton = (ImageButton) layout
                    .findViewById(R.id.rssConfigRemoveButton);

            layout.setTag(holder);
        }

        // get the feedentry
        FeedEntry feedEntry = rssConfigs.get(position);

        // Read from the tag on both paths, so a freshly inflated row and a recycled row are bound
        // the same way.
        holder = (RssConfigViewHolder) layout.getTag();
        
        holder.titleText.setText(feedEntry.getTitle());
        holder.urlText.setText(feedEntry.getUrl());

        // A new listener is set on every bind and replaces the one left from the row's earlier
        // position, so a tap removes the entry the row shows now.
        holder.removeButton.setOnClickListener(new RssRemoveClickListener(this, holder, position));
        
        return layout;
    }
}
