/*
 * Feeds a list of ConfigItem entries to a grid-style AdapterView, building each cell from a day or
 * night layout and caching its child views in an AppViewHolder stored as the cell's tag.
 * updateEntry lets callers change one item's description by name and refresh the grid. The list
 * passed in is held by reference, not copied, so callers share it with the adapter.
 */
package com.daldera.jellycar.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.model.ConfigItem;

import java.util.List;

public class ConfigItemAdapter extends BaseAdapter {

    private List<ConfigItem> items;
    private Context context;
    private int lastPosition = 0;

    public ConfigItemAdapter(List<ConfigItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public ConfigItem getEntry(int position) {
        return items.get(position);
    }

    /**
     * Matches by substring on the first item whose name contains name, e.g. "Aud" matches "Audio";
     * only that item changes and the grid is refreshed. Returns null and refreshes nothing when no
     * item matches.
     */
    public ConfigItem updateEntry(String name, String description){
        ConfigItem result = null;
        for(ConfigItem item : items){
            if(item.getName() != null && item.getName().contains(name)){
                item.setDescription(description);
                notifyDataSetChanged();
                result = item;
                break;
            }

        }
        return result;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ConfigItem item = items.get(position);
        AppViewHolder holder;
        // A recycled convertView already carries the holder that was set on its tag when it was
        // first inflated.
        if (convertView == null) {
            // Pick the day or night variant of the grid item layout
            if(TimeUtils.isWithinOperatingHours(context)){
                view = LayoutInflater.from(context).inflate(R.layout.item_style_main_gridview_day,parent,false);
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.item_style_main_gridview,parent,false);
            }
                holder = new AppViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.appName);
                holder.descriptionView = (TextView) view.findViewById(R.id.appDescription);
                holder.iconView = (ImageView) view.findViewById(R.id.appIcon);
                holder.position = position;
                view.setTag(holder);

        } else {
            holder = (AppViewHolder) view.getTag();

        }
        // equals is case-sensitive and needs a non-null name here, unlike the null check in
        // updateEntry.
        if(item.getName().equals("Audio")){
            holder.descriptionView.setSelected(true);
        }
        holder.nameView.setText(item.getName());
        holder.descriptionView.setText(item.getDescription());
        holder.iconView.setImageResource(item.getIconResId());
        return view;
    }
}
