/*
 * Backs a ListView with a list of LogEntryItem, each row showing the item's date and message in
 * the style_truck_timer_log_item layout. Each new row is inflated once and keeps a LogViewHolder
 * in its tag, so recycled rows skip the findViewById lookups.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.LogEntryItem;

import java.util.List;

public class LogListAdapter extends BaseAdapter
{
    private List<LogEntryItem> items;
    private Context context;

    public LogListAdapter(List<LogEntryItem> i, Context c) {

        this.items = i;
        this.context = c;
    }

    public LogEntryItem getEntry(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getView or getEntry for a row of
        // it.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        LogViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.style_truck_timer_log_item, parent, false);

            holder = new LogViewHolder();
            holder.dateView = (TextView) view.findViewById(R.id.trucktimerlogdate);
            holder.messageView = (TextView) view.findViewById(R.id.trucktimerlogmessage);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        LogEntryItem item = items.get(position);
        // The tag is read for new and recycled views alike, so any convertView passed in must be
        // one this method inflated.
        holder = (LogViewHolder) view.getTag();
        holder.dateView.setText(item.getDate());
        holder.messageView.setText(item.getMessage());

        return view;
    }
}
