/*
 * Supplies an AdapterView with one row per WebRadioCountryItem, each row showing the item's
 * country code. New rows are inflated and tagged with a CountryViewHolder, and recycled rows reuse
 * that holder, so binding needs no view lookups. The adapter keeps the caller's list reference.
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
import com.daldera.jellycar.RBWebRadio.WebRadioCountryItem;

import java.util.List;

public class CountryAdapter extends BaseAdapter {

    private List<WebRadioCountryItem> countries;
    private Context context;

    public CountryAdapter(List<WebRadioCountryItem> countries, Context context) {
        this.countries = countries;
        this.context = context;
    }

    public WebRadioCountryItem getCountry(int i) {
        return this.countries.get(i);
    }

    public int getCount() {
        // A null list reports zero rows, so the list view requests no positions from getCountry or
        // getView.
        return this.countries != null ? this.countries.size() : 0;
    }

    public Object getItem(int i) {
        return getCountry(i);
    }

    public long getItemId(int i) {
        // Every position reports id 0, so rows are distinguished only by position.
        return 0;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final View view;

        if (convertView == null) {
            if (TimeUtils.isWithinOperatingHours(this.context)) {
                // attachToRoot is false because the AdapterView attaches the row itself, while the
                // parent still supplies layout params.
                view = LayoutInflater.from(this.context).inflate(R.layout.style_webradio_country_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.style_webradio_country_item, viewGroup, false);
            }

            CountryViewHolder viewHolder = new CountryViewHolder();

            viewHolder.name = (TextView) view.findViewById(R.id.webRadioCountryName);

            // Later calls that recycle this row cast this tag back to CountryViewHolder.
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        WebRadioCountryItem country = this.countries.get(i);

        CountryViewHolder holder = (CountryViewHolder) view.getTag();

        // The text is rebound on every call so a recycled row shows the current item's country
        // code, not the previous one.
        holder.name.setText(country.getCountryCode());

        return view;
    }

}
