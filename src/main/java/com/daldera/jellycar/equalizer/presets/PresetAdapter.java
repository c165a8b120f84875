/*
 * Supplies a list of Preset entries to an adapter view, showing each entry's name in one inflated
 * row.
 */
package com.daldera.jellycar.equalizer.presets;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;

import java.util.List;

public class PresetAdapter extends BaseAdapter {

    private List<Preset> presets;
    private Context context;
    private Equalizer equalizer;

    public PresetAdapter(List<Preset> presets, Context context, Equalizer equalizer) {
        this.presets = presets;
        this.context = context;
        this.equalizer = equalizer;
    }

    /**
     * A direct List lookup, so a position outside the list throws IndexOutOfBoundsException.
     */
    public Preset getPreset(int position) {
        return presets.get(position);
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public Object getItem(int position) {
        return getPreset(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell presets apart; only positions do.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and the passed convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.style_presets_item, parent, false);
        TextView txtname = (TextView) convertView.findViewById(R.id.presetsNameTextView);
        txtname.setText(getPreset(position).getName());
        return convertView;
    }

}
