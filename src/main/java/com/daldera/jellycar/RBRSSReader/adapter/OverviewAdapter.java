package com.daldera.jellycar.RBRSSReader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.feed.model.FeedEntry;

import java.util.ArrayList;

/**
 * This class handles the viewing in the holder fragments.(RSS Feed overview form)
 */
public class OverviewAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<FeedEntry> entries;

    public OverviewAdapter(Context context, ArrayList<FeedEntry> entries) {
        this.context = context;
        this.entries = entries;
    }
    /**
     * This method return an FeedEntry from the List
     * @param position This is the position of the item in the list
     * @return FeedEntry the Entry from the list
     * */
    public FeedEntry getEntry(int position) {
        return entries.get(position);
    }
    /**
     * This method returns the amount of entries in the Holder Fragment
     * */
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView for a position.
        return entries != null ? entries.size() : 0;
    }

    /**
     * This method return an FeedEntry from the List
     * @param position This is the position of the item in the list
     * @return FeedEntry the Entry from the list
     * */
    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }
    /**
     * This method always returns 0 as the item id
     * @param position This is the position of the item in the list
     * @return 0
     * */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * This method will return the view of the item
     * @param position Position of the item in the list
     * @param view View
     * @param parent ViewGroup parent
     * @return the view of the item
     * */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps the layout it was first inflated with; the day or night style is
        // only chosen when a new row is created.
        if (view == null) {
            if (TimeUtils.isWithinOperatingHours(context)) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.rss_overview_item_style_day, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.rss_overview_item_style, parent, false);
            }
            // The holder is stored as the view's tag so a recycled row skips the findViewById
            // lookups.
            OverviewViewHolder holder = new OverviewViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.rssTitle);
            holder.urlView = (TextView) view.findViewById(R.id.rssUrl);
            view.setTag(holder);
        }

        FeedEntry entry = entries.get(position);
        // Views handed back for reuse were built in the branch above, so their tag holds an
        // OverviewViewHolder.
        OverviewViewHolder itemViewHolder = (OverviewViewHolder) view.getTag();
        itemViewHolder.titleView.setText(entry.getTitle());
        itemViewHolder.urlView.setText(entry.getUrl());
        return view;
    }
}
