package com.daldera.jellycar.RBGasFinder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;

import java.util.ArrayList;

/**
 *This is the adapter used to display the list of results
 */
public class GasItemAdapter extends BaseAdapter {

    /**
     * May be null; getCount then returns 0, but getGasItem and getView expect a list.
     */
    private ArrayList<GasItem> items;
    private Context context;

    /**
     * This constructor is the default constructor of this class.
     * @param items ArrayList of type GasItem, containing a list of all gas stations that the result needs to show.
     * @param ctx Context, holding the context information for this adapter.
     */
    public GasItemAdapter(ArrayList<GasItem> items, Context ctx) {
        this.items = items;
        this.context = ctx;
    }

    /**
     * Returns one gas station item in the ArrayList of gas stations, relating to <i>position</i>.
     * @param position int, representing the index of the gas station which should be returned.
     * @return GasItem, holding all information about this specific selected gas station.
     */
    public GasItem getGasItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        if(this.items != null) {
            return this.items.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getGasItem(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;

        // Views and holders are built only for new rows; recycled views reuse the holder stored in
        // their tag.
        if(ret == null) {
            // Both branches inflate the same layout, so operating hours have no effect on the row
            // view.
            if(TimeUtils.isWithinOperatingHours(this.context)) {
                ret = LayoutInflater.from(context).inflate(R.layout.style_gasfinder_result_item, parent, false);
            }
            else {
                ret = LayoutInflater.from(context).inflate(R.layout.style_gasfinder_result_item, parent, false);
            }

            GasItemViewHolder holder = new GasItemViewHolder();
            holder.name = (TextView) ret.findViewById(R.id.gasFinderResultName);
            holder.name.setTypeface(null, Typeface.BOLD);
            holder.place = (TextView) ret.findViewById(R.id.gasFinderResultPlace);
            holder.distance = (TextView) ret.findViewById(R.id.gasFinderResultDistance);
            holder.distance.setTypeface(null, Typeface.BOLD);
            holder.street = (TextView) ret.findViewById(R.id.gasFinderResultStreet);
            holder.postalCode = (TextView) ret.findViewById(R.id.gasFinderResultPostalCode);
            holder.houseNumber = (TextView) ret.findViewById(R.id.gasFinderResultHouseNumber);
            holder.isOpenIcon = (ImageView) ret.findViewById(R.id.gasFinderResultIsOpen);
            holder.priceE10 = (TextView) ret.findViewById(R.id.gasFinderResulte10);
            holder.priceE5 = (TextView) ret.findViewById(R.id.gasFinderResulte5);
            holder.priceDiesel = (TextView) ret.findViewById(R.id.gasFinderResultDiesel);
            ret.setTag(holder);
        }

        GasItem item = this.items.get(position);
        GasItemViewHolder holder = (GasItemViewHolder)ret.getTag();
        holder.name.setText(item.getName());
        holder.place.setText(item.getPlace());
        holder.distance.setText(item.getDistance());
        holder.street.setText(item.getStreet());
        holder.postalCode.setText(item.getPostalCode());
        holder.houseNumber.setText(item.getHouseNumber());
        // Anything other than "true" (case ignored), including null, shows the closed icon.
        if(Boolean.parseBoolean(item.getIsOpen())) {
            holder.isOpenIcon.setImageResource(R.drawable.gas_station_finder_result_is_open);
        }
        else {
            holder.isOpenIcon.setImageResource(R.drawable.gas_station_finder_result_is_not_open);
        }
        // A missing price appears as "null €", since string concatenation turns null into text.
        holder.priceE10.setText(item.getPriceE10() + " €");
        holder.priceE5.setText(item.getPriceE5() + " €");
        holder.priceDiesel.setText(item.getPriceDiesel() + " €");

        return ret;
    }
}
