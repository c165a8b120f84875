/*
 * Binds HERE map packages to list rows that show a title, a size in MB or GB and an installed
 * checkbox. The adapter registers itself with the shared MapLoader as soon as it is built. Each
 * bind gives the checkbox an UninstallClickListener, which reads the package back through
 * getPackage and calls the loader held in the package-visible loader field. The loader callbacks
 * implemented here do nothing.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;

import java.util.List;

/**
 * Adapter which provides the list item views for map packages.
 */
public class MapPackageAdapter extends BaseAdapter implements MapLoader.Listener
{
    private List<MapPackage> packages;
    /**
     * Set once in the constructor; getCount does not follow later changes to the list size.
     */
    private int itemCount = 0;
    private Context context;

    /**
     * Package-visible so that UninstallClickListener can request uninstalls through the same
     * MapLoader instance this adapter listens to.
     */
    MapLoader loader = MapLoader.getInstance();

    public MapPackage getPackage(int nPos)
    {
        return this.packages.get(nPos);
    }

    @Override
    public int getCount()
    {
        return itemCount;
    }

    @Override
    public Object getItem(int pos)
    {
        return getPackage(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // All rows report id 0, so rows are told apart only by position.
        return 0;
    }

    public MapPackageAdapter(List<MapPackage> tmpPackages,
                           Context tmpContext)
    {
        this.packages = tmpPackages;
        this.context = tmpContext;
        itemCount = tmpPackages.size();
        // The map options screen takes the adapter off the loader when it replaces it or is destroyed.
        loader.addListener(this);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        View row = view;
        MapPackageViewHolder viewHolder = null;
        // With no view to recycle, a new row is inflated and its holder stored as the tag, which
        // the line after the branch reads back for both new and recycled rows.
        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(this.context);
            row = (GridLayout) inflater.inflate(R.layout.map_package_item, parent, false);
            viewHolder = new MapPackageViewHolder();
            viewHolder.titleText = (TextView) row.findViewById(R.id.mapPackageName);
            viewHolder.sizeText = (TextView) row.findViewById(R.id.mapPackageSize);
            viewHolder.installedBox = (CheckBox) row.findViewById(R.id.mapPackageIsInstalled);
            row.setTag(viewHolder);
        }
        MapPackage mp = this.packages.get(pos);
        viewHolder = (MapPackageViewHolder) row.getTag();
        // A single division by 1024 decides the unit. 524288 becomes 512, which is below 1024, so
        // the row shows 512MB. 2097152 becomes 2048, so the GB branch divides twice and shows 2GB.
        if (mp.getSize() / 1024 < 1024) {
            viewHolder.sizeText.setText(String.valueOf(mp.getSize() / 1024 + "MB"));
        }
        else {
            viewHolder.sizeText.setText(String.valueOf(mp.getSize()/1024/1024 + "GB"));
        }
        viewHolder.titleText.setText(mp.getTitle());
        viewHolder.installedBox.setChecked(mp.isInstalled());
        // A new listener is set on every bind because a recycled row reuses its checkbox;
        // replacing the old listener ties a click to the position now shown.
        viewHolder.installedBox.setOnClickListener(new UninstallClickListener(this, viewHolder, pos));

        return row;
    }

    @Override
    public void onProgress(int i)
    {

    }

    @Override
    public void onInstallationSize(long l, long l1)
    {

    }

    @Override
    public void onGetMapPackagesComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode)
    {

    }

    @Override
    public void onInstallMapPackagesComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode)
    {

    }

    @Override
    public void onUninstallMapPackagesComplete(MapPackage mapPackage, final MapLoader.ResultCode resultCode)
    {

    }

    @Override
    public void onPerformMapDataUpdateComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode)
    {

    }

    @Override
    public void onCheckForUpdateComplete(boolean b, String s, String s1, MapLoader.ResultCode resultCode)
    {

    }
}
