/*
 * Backs a list view with a caller-supplied list of styled strings, one row per string. getView
 * inflates a row layout only when the list view offers no view to reuse. It stores a holder in the
 * new row's tag so reused rows skip the lookup, then sets the row text from getItemText.
 */
package com.daldera.jellycar.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;

import java.util.ArrayList;

public class ConfigInfoAdapter extends BaseAdapter {

    public int position = 0;

    private ArrayList<SpannableString> items;
    private Context context;

    /**
     * The list is stored as given, not copied, and must not be null because getCount calls size on
     * it.
     */
    public ConfigInfoAdapter(ArrayList<SpannableString> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    public SpannableString getItemText(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return getItemText(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

	@Override
    public View getView(int pos, View layout, ViewGroup parent) {

        // use or inflate the view
        ConfigInfoViewHolder holder;

        // A null layout means there is no recycled row to reuse; a recycled one already carries
        // its holder in its tag from an earlier call.
        if (layout == null) {
        	layout = LayoutInflater.from(context).inflate(
                    R.layout.style_config_info_item, parent,
                    false);

            holder = new ConfigInfoViewHolder();
            holder.textView = (TextView) layout
                    .findViewById(R.id.configInfoTextView);

            layout.setTag(holder);
        } else {
            holder = (ConfigInfoViewHolder) layout.getTag();
        }

        // fill the view
        holder.textView.setText(getItemText(pos));

        return layout;
    }
}
