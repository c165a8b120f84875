/*
 * Supplies an AdapterView with one row per SelectionItem, each row showing a title and an image. A
 * new row is inflated and given a SelectionViewHolder holding both child views, and recycled rows
 * reuse that holder, so binding sets text and image without searching the view tree. The adapter
 * keeps the list reference it was given.
 */
package com.daldera.jellycar.RBWebRadio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.RBWebRadio.SelectionItem;

import java.util.ArrayList;

public class SelectionAdapter extends BaseAdapter {

    private ArrayList<SelectionItem> selections;
    private Context context;

    public SelectionAdapter(ArrayList<SelectionItem> selections, Context context) {
        this.selections = selections;
        this.context = context;
    }

    public SelectionItem getSelection(int i) {
        return this.selections.get(i);
    }

    public int getCount() {
        // A null list counts as zero rows, so getSelection and getView are not asked for any
        // position.
        return this.selections != null ? this.selections.size() : 0;
    }

    public Object getItem(int i) {
        return getSelection(i);
    }

    public long getItemId(int i) {
        // Every position reports id 0, so rows are distinguished only by position.
        return 0;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final View view;

        if (convertView == null) {
            if (TimeUtils.isWithinOperatingHours(this.context)) {
                // attachToRoot is false because the AdapterView attaches the row itself, and the
                // parent still provides layout params.
                view = LayoutInflater.from(this.context).inflate(R.layout.style_webradio_selection_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.style_webradio_selection_item, viewGroup, false);
            }

            SelectionViewHolder viewHolder = new SelectionViewHolder();

            viewHolder.title = (TextView) view.findViewById(R.id.webRadioSelectionTitle);
            // Both views are looked up once, when the row is created, and stored together in the
            // holder.
            viewHolder.image = (ImageView) view.findViewById(R.id.webRadioSelectionImage);

            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        // The index comes from the list view and lies within 0 and getCount() minus one.
        SelectionItem category = this.selections.get(i);

        SelectionViewHolder holder = (SelectionViewHolder) view.getTag();

        holder.title.setText(category.getTitle());
        // getImageResource() supplies a drawable resource id. It is set on every bind, like the
        // title, so a recycled row never keeps the previous item's icon.
        holder.image.setImageResource(category.getImageResource());

        return view;
    }

}
