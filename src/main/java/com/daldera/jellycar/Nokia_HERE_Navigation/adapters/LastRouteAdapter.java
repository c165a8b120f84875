/*
 * Supplies list rows for recent routes. Each RecentRouteEntry in the list given to the constructor
 * becomes a row with a route image loaded from its file path and its start and target addresses.
 * Each row is inflated once and then recycled. A LastRouteViewHolder is stored as the row's tag,
 * so later binds skip the view lookups.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.Nokia_HERE_Navigation.Services.RecentRouteEntry;

import java.util.ArrayList;

public class LastRouteAdapter extends BaseAdapter
{
    private ArrayList<RecentRouteEntry> routes;
    /**
     * Set once in the constructor and returned by getCount, so the row count does not change if
     * elements are later added to or removed from the list.
     */
    private int itemCount = 0;
    private Context context;

    public RecentRouteEntry getRoute(int nPos)
    {
        return this.routes.get(nPos);
    }

    @Override
    public int getCount()
    {
        return itemCount;
    }

    @Override
    public Object getItem(int pos)
    {
        return getRoute(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // Every row reports id 0, so the id cannot tell rows apart; pass the position to getRoute
        // to identify a row.
        return 0;
    }

    public LastRouteAdapter(ArrayList<RecentRouteEntry> tmpRoutes,
                            Context tmpContext)
    {
        this.routes = tmpRoutes;
        this.context = tmpContext;
        itemCount = tmpRoutes.size();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        View row = view;
        LastRouteViewHolder viewHolder = null;
        // A null view means there is nothing to recycle, so a new row is inflated and a holder is
        // attached as its tag; a recycled row already carries a holder from an earlier pass.
        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(this.context);
        row = (RelativeLayout) inflater.inflate(
                            R.layout.last_route_list_item, parent, false);
            viewHolder = new LastRouteViewHolder();
            viewHolder.startText = (TextView) row.findViewById(R.id.lastRouteStart);
            viewHolder.targetText = (TextView) row.findViewById(R.id.lastRouteTarget);
            viewHolder.routeImage = (ImageView) row.findViewById(R.id.routeImageView);
            row.setTag(viewHolder);
        }

        RecentRouteEntry route = this.routes.get(pos);
        viewHolder = (LastRouteViewHolder) row.getTag();

        // decodeFile returns null when the file is missing or cannot be decoded, and setting a
        // null bitmap leaves the image view empty instead of failing.
        Bitmap tmpBitmap = BitmapFactory.decodeFile(route.getImagePath());
        viewHolder.routeImage.setImageBitmap(tmpBitmap);
        // Address parts are joined with single spaces: street Main St, number 5, postal code 12345
        // and city Springfield display as "Main St 5 12345 Springfield".
        viewHolder.startText.setText(route.getStartStreet() + " " + route.getStartHouseNumber() + " " + route.getStartPostalCode() + " " + route.getStartCity());
        viewHolder.targetText.setText(route.getTargetStreet() + " " + route.getTargetHouseNumber() + " " + route.getTargetPostalCode() + " " + route.getTargetCity());

        return row;
    }
}
