/*
 * Lists city name strings, one text row per entry, and returns the string at a position through
 * getCity or getItem. Rows are inflated once and reuse a WeatherHistoryViewHolder kept in the
 * view's tag.
 */
package com.daldera.jellycar.RBWeather.Services.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;

import java.util.List;

public class WeatherHistoryAdapter extends BaseAdapter {

    private List<String> cities;
    private Context context;

    public WeatherHistoryAdapter(List<String> cities, Context applicationContext) {
        // The list is held as given, not copied, so changes to the caller's list appear once
        // notifyDataSetChanged is called.
        this.cities = cities;
        context = applicationContext;
    }

    public String getCity(int position) {
        return cities.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WeatherHistoryViewHolder holder;
        // Only a new row is inflated and tagged, because a recycled view already carries its
        // holder.
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.style_weather_history_item, parent, false);

            holder = new WeatherHistoryViewHolder();
            holder.cityView = (TextView) view.findViewById(R.id.weatherHistoryCity);
            view.setTag(holder);
        }

        String item = cities.get(position);
        holder = (WeatherHistoryViewHolder) view.getTag();
        holder.cityView.setText(item);

        return view;
    }
}
