/*
 * Shows a list of radio stations, each row with a title, URL and remove button, and lets that list
 * be edited in place. Adding or removing a station changes the held list, which is the same object
 * passed in and returned by getWebRadioConfigs. Each change then calls notifyDataSetChanged so the
 * list view asks for rows again. getView keeps its view lookups in a holder stored in each row's
 * tag. On every bind it hands the remove button a WebRadioRemoveClickListener carrying that row's
 * position.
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
import com.daldera.jellycar.feed.model.StationRecord;

import java.util.ArrayList;

public class WebRadioConfigAdapter extends BaseAdapter {

    private ArrayList<StationRecord> webRadioConfigs;
    private Context context;

    /**
     * A null list is allowed: getCount reports 0 and the first addWebRadioConfig creates the list.
     */
    public WebRadioConfigAdapter(Context context, ArrayList<StationRecord> webRadioConfigs) {
        super();
        this.context = context;
        this.webRadioConfigs = webRadioConfigs;
    }

    public ArrayList<StationRecord> getWebRadioConfigs() {
        return this.webRadioConfigs;
    }

    /**
     * Remove a web radio station from the adapter and update the view
     * @param position of the stuff you want to remove
     */
    public void removeWebRadioConfig(int position) {
        if (webRadioConfigs != null) {
            // Later stations move down one index after this; an index outside the list throws.
            webRadioConfigs.remove(position);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Add sumthing to the list
     * @param webRadioConfig StationRecord you want to add
     */
    public void addWebRadioConfig(StationRecord webRadioConfig) {
        // Creates the list lazily so a null list passed to the constructor still accepts the first
        // add.
        if (webRadioConfigs == null) webRadioConfigs = new ArrayList<StationRecord>();

        webRadioConfigs.add(webRadioConfig);
        this.notifyDataSetChanged();
    }

    public StationRecord getWebRadioConfig(int position) {
        return webRadioConfigs.get(position);
    }

    @Override
    public int getCount() {
        return webRadioConfigs != null ? webRadioConfigs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getWebRadioConfig(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is 0, so ids cannot be used to tell stations apart.
        return 0;
    }

	@Override
    public View getView(final int position, View layout, ViewGroup parent) {
        // use or inflate the view
        WebRadioConfigViewHolder holder;

        // Only a brand-new row is inflated and searched for its views; the holder saved in the tag
        // serves every later reuse of that row.
        if (layout == null) {
            layout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.item_style_webradio_config, parent,
                    false);

            holder = new WebRadioConfigViewHolder();
            holder.titleText = (TextView) layout
                    .findViewById(R.id.webRadioConfigTitle);
            holder.urlText = (TextView) layout
                    .findViewById(R.id.webRadioConfigUrl);
            holder.removeButton = (ImageButton) layout
                    .findViewById(R.id.webRadioConfigRemoveButton);

            layout.setTag(holder);
        }

        // get the station
        StationRecord station = webRadioConfigs.get(position);

        // Taken from the tag for new and recycled rows alike, since the new-row branch has just
        // stored it there.
        holder = (WebRadioConfigViewHolder) layout.getTag();
        
        holder.titleText.setText(station.getTitle());
        holder.urlText.setText(station.getUrl());

        // Replaced on each bind so a recycled row never removes the station it showed before.
        holder.removeButton.setOnClickListener(new WebRadioRemoveClickListener(this, holder, position));

        return layout;
    }
}
