package com.daldera.jellycar.equalizer.presets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.equalizer.NamedLevel;

import java.util.List;

/**
 * Lists the reverb presets by name, in the same row style as the equalizer presets.
 */
public class ReverbAdapter extends BaseAdapter {

    private List<NamedLevel> reverbs;
    private Context context;

    public ReverbAdapter(List<NamedLevel> reverbs, Context context) {
        this.reverbs = reverbs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return reverbs.size();
    }

    @Override
    public Object getItem(int position) {
        return reverbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.style_presets_item, parent, false);
        TextView txtname = (TextView) convertView.findViewById(R.id.presetsNameTextView);
        txtname.setText(reverbs.get(position).getName());
        return convertView;
    }

}
