package com.daldera.jellycar.RBRSSReader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBRSSReader.model.RssItem;
import com.daldera.jellycar.RBUtils.TimeUtils;

import java.util.List;

/**
 * This class handles the viewing in the holder fragments.(RSS Feed list form)
 *
 * @see android.widget.BaseAdapter
 */
public class RssItemAdapter extends BaseAdapter {

    private final List<RssItem> items;
    private final Context context;

    /**
     * This constructor initialized the Adapter with the context
     * and the list of RssItems
     * */
    public RssItemAdapter(Context context, List<RssItem> items) {
        // The list is kept by reference, so changes to it show in the list only after
        // notifyDataSetChanged.
        this.items = items;
        this.context = context;
    }
    /**
     * This method gets the current context
     * @return Context context
     * */
    public Context getContext() {
        return context;
    }

    /**
     * This method returns the amount of RssItems in the Holder Fragment
     * */
    @Override
    public int getCount() {
        return items.size();
    }
    /**
     * This method return an Item from the List
     * @param position This is the position of the item in the list
     * @return Object object from the RssItem list
     * */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    /**
     * This method will return the position of the item in the list
     * @param position Position of the item in the list.
     * @return int the position of the item in the list.
     * */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays with an item only while the list order is unchanged.
        return position;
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
            if (TimeUtils.isWithinOperatingHours(getContext())) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.stlye_rss_item_day, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.style_rss_item, parent, false);
            }
            ItemViewHolder holder = new ItemViewHolder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.rss_thumbnail);
            // FIT_XY stretches each thumbnail to the view bounds without keeping its aspect ratio.
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.title = (TextView) view.findViewById(R.id.itemTitle);

            view.setTag(holder);
        }

        RssItem item = (RssItem) getItem(position);

        ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
        // The image is null until its ImageLoadTask finishes, which also clears any bitmap left
        // over from a recycled row.
        itemViewHolder.thumbnail.setImageBitmap(item.getImage());
        itemViewHolder.title.setText(item.getTitle());
        return view;
    }
}
