/*
 * Feeds a ListView with speech-recognition result rows, each showing a bold title and a number,
 * and keeps one row checked as the selection. selectedIndex starts at 0 and changes when
 * setSelectedItem finds an item by its number. notifyDataSetChanged then makes getView run again,
 * and getView checks a row exactly when its position equals selectedIndex. Rows are recycled
 * through a ViewHolder stored as the view tag.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.R;

import java.util.ArrayList;

public class SpeechResultAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<SpeechResultItem> items;
    public int selectedIndex = 0;

    public SpeechResultAdapter(ArrayList<SpeechResultItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public SpeechResultItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate numbers the later item
     * wins. The comparison uses equals, so the text must match exactly, including case, and no
     * match gives null.
     */
    public SpeechResultItem findItemByNumber(String number)
    {
        SpeechResultItem speechRecResultItem = null;

         for (SpeechResultItem item : items)
         {
             if (item.getNumber().equals(number))
                 speechRecResultItem = item;
         }

        return speechRecResultItem;
    }

    // Marks the item that carries the spoken number; an unknown number leaves the mark as it is.
    public void setSelectedItem(String number) {
        SpeechResultItem item = findItemByNumber(number);
        if (item != null) {
            selectedIndex = items.indexOf(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);

            // Inflating with attachToRoot false lets the ListView attach the row itself while the
            // parent's layout params still apply.
            convertView = mInflater.inflate(R.layout.style_speechrecresult_item, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.speechRecResultTitle);
            holder.numberView = (TextView) convertView.findViewById(R.id.speechRecResultNumber);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be below getCount. The parent is cast to ListView, so this adapter works
        // only inside a ListView, and each bind resets the row's checked state from selectedIndex.
        SpeechResultItem item = items.get(position);

        // The typeface is set on every bind because a recycled row is rebound to any position.
        holder.titleView.setTypeface(null, Typeface.BOLD);
        holder.titleView.setText(item.getTitle());
        holder.numberView.setText(item.getNumber());

        ((ListView)parent).isItemChecked(position);
        ((ListView)parent).setItemChecked(position, position == selectedIndex);

        return convertView;
    }
}
