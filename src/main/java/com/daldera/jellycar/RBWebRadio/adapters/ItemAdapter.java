/*
 * Supplies an AdapterView with one row per WebRadioItem, each row showing the station's name. New
 * rows are inflated once and tagged with an ItemViewHolder, and recycled rows reuse that holder
 * when they are rebound. The adapter stores the list reference it receives.
 */
package com.daldera.jellycar.RBWebRadio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.RBWebRadio.WebRadioItem;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

    private List<WebRadioItem> items;
    private Context context;

    public ItemAdapter(List<WebRadioItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public WebRadioItem getItemAt(int i) {
        return this.items.get(i);
    }

    public int getCount() {
        // A null list counts as zero rows, so no positions are requested.
        return this.items != null ? this.items.size() : 0;
    }

    public Object getItem(int i) {
        return getItemAt(i);
    }

    public long getItemId(int i) {
        // Every position reports id 0, so rows are identified by position alone.
        return 0;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final View view;

        if (convertView == null) {
            if (TimeUtils.isWithinOperatingHours(this.context)) {
                // attachToRoot is false because the AdapterView adds the row, while the parent
                // provides layout params.
                view = LayoutInflater.from(this.context).inflate(R.layout.style_web_radio_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.style_web_radio_item, viewGroup, false);
            }

            ItemViewHolder viewHolder = new ItemViewHolder();

            viewHolder.name = (TextView) view.findViewById(R.id.webRadioItemName);

            // The recycled path below reads this tag back as an ItemViewHolder.
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        WebRadioItem item = this.items.get(i);

        ItemViewHolder holder = (ItemViewHolder) view.getTag();

        // The name is set on every call so a reused row never shows the prior station.
        holder.name.setText(item.getName());

        return view;
    }

}
