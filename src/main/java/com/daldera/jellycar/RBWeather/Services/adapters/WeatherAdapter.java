/*
 * Backs a list of weather rows from one list of items. It shows either every item except the final
 * three, or only those final three. Both choices are subList windows on the same backing list, so
 * switching between them replaces the window and calls notifyDataSetChanged so the attached view
 * redraws. getView inflates one of two row layouts for a new row and caches that row's text views
 * in a WeatherViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.daldera.jellycar.RBWeather.Services.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.RBWeather.Services.ViewModel.WeatherItem;

import java.util.List;

public class WeatherAdapter extends BaseAdapter {

    /**
     * Window onto allItems that is currently shown. getCount, getItem and getView all index into
     * it, so position 0 is the first visible item, not the first item overall.
     */
    private List<WeatherItem> visibleItems;

    private List<WeatherItem> allItems;
    private Context context;

    public WeatherAdapter(List<WeatherItem> items, Context applicationContext) {
        // Needs at least three items, because with fewer, size minus three is negative and subList
        // throws IndexOutOfBoundsException. With 10 items this window covers indexes 0 to 6.
        visibleItems = items.subList(0, items.size() - 3);
        allItems = items;
        context = applicationContext;
    }

    public WeatherItem getWeatherItem(int position) {
        return visibleItems.get(position);
    }

    public void showLastThreeDays(){
        if(visibleItems != null) {
            // With 10 items this window covers indexes 7 to 9.
            visibleItems = allItems.subList(allItems.size() - 3, allItems.size());
            this.notifyDataSetChanged();
        }
    }

    public void showEarlierDays(){
        if(allItems != null){
            visibleItems = allItems.subList(0, allItems.size() - 3);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null window yields zero rows instead of an exception.
        return visibleItems != null ? visibleItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getWeatherItem(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WeatherViewHolder holder;
        if (view == null) {

            // The layout is chosen only when a row is first inflated, so a recycled view keeps the
            // layout it was built with.
            if(TimeUtils.isWithinOperatingHours(context)) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.style_weather_grid_item_day, parent, false);

            }else{
                view = LayoutInflater.from(context)
                        .inflate(R.layout.style_weather_grid_item, parent, false);
            }

            holder = new WeatherViewHolder();
            holder.dateView = (TextView) view.findViewById(R.id.weatherdate);
            holder.tempView = (TextView) view.findViewById(R.id.textViewTempC);
            holder.maxTempView = (TextView) view.findViewById(R.id.textViewMaxTempC);
            holder.minTempView = (TextView) view.findViewById(R.id.textViewMinTempC);
            holder.pressureView = (TextView) view.findViewById(R.id.textViewPressure);
            holder.humidityView = (TextView) view.findViewById(R.id.textViewHumidity);
            holder.windSpeedView = (TextView) view.findViewById(R.id.textViewWindspeed);
            holder.windDegView = (TextView) view.findViewById(R.id.textViewWindDeg);
            view.setTag(holder);
        }

        WeatherItem item = visibleItems.get(position);
        // Fresh and recycled rows both carry the holder set as their tag, so this serves both.
        holder = (WeatherViewHolder) view.getTag();
        holder.dateView.setText(item.getDate());
        holder.tempView.setText(item.getTemperature());
        holder.maxTempView.setText(item.getTemperatureMax());
        holder.minTempView.setText(item.getTemperatureMin());
        holder.pressureView.setText(item.getPressure());
        holder.humidityView.setText(item.getHumidity());
        holder.windSpeedView.setText(item.getWindSpeed());
        holder.windDegView.setText(item.getWindDirection());

        return view;
    }
}
