/*
 * Supplies an AdapterView with one row per WebRadioCategoryItem, each row showing the item's
 * title. New rows are inflated and given a CategoryViewHolder in their tag, and recycled rows
 * reuse that holder so binding skips findViewById. The adapter holds the list reference the caller
 * passed in.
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
import com.daldera.jellycar.RBWebRadio.WebRadioCategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<WebRadioCategoryItem> categories;
    private Context context;

    public CategoryAdapter(ArrayList<WebRadioCategoryItem> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public WebRadioCategoryItem getCategory(int i) {
        return this.categories.get(i);
    }

    public int getCount() {
        // A null list yields zero rows, and because the list view then asks for no positions,
        // getCategory and getView are not reached.
        return this.categories != null ? this.categories.size() : 0;
    }

    public Object getItem(int i) {
        return getCategory(i);
    }

    public long getItemId(int i) {
        // Every position reports id 0, so rows can only be told apart by position.
        return 0;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final View view;

        if (convertView == null) {
            if (TimeUtils.isWithinOperatingHours(this.context)) {
                // attachToRoot is false because the AdapterView adds the returned row itself.
                // Passing the parent still lets its layout params apply.
                view = LayoutInflater.from(this.context).inflate(R.layout.style_webradio_category_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.style_webradio_category_item, viewGroup, false);
            }

            CategoryViewHolder viewHolder = new CategoryViewHolder();

            viewHolder.title = (TextView) view.findViewById(R.id.webRadioCategoryTitle);

            // The recycled branch depends on this tag, and a convertView without a
            // CategoryViewHolder would fail the cast below.
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        // The index comes from the list view, so it lies within 0 and getCount() minus one.
        WebRadioCategoryItem category = this.categories.get(i);

        CategoryViewHolder holder = (CategoryViewHolder) view.getTag();

        // The title is set on every call, for new and recycled rows alike, so a reused row never
        // keeps the previous item's text.
        holder.title.setText(category.getTitle());

        return view;
    }

}
