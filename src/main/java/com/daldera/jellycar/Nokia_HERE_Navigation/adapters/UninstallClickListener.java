/*
 * Handles a click on a map package row's installed checkbox. If the click left the box unchecked,
 * it asks the adapter's MapLoader to uninstall that row's package by id. Checking the box triggers
 * nothing.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

import android.view.View;

import java.util.ArrayList;

class UninstallClickListener implements View.OnClickListener
{
    final MapPackageAdapter outer;
    final MapPackageViewHolder holder;
    /**
     * The row position captured at bind time; it is turned into a package only when the click
     * happens.
     */
    final int position;

    UninstallClickListener(MapPackageAdapter mapPackageAdapter, MapPackageViewHolder viewHolder, int pos)
    {
        this.outer = mapPackageAdapter;
        this.holder = viewHolder;
        this.position = pos;
    }

    @Override
    public void onClick(View view)
    {
        // A CheckBox has already toggled by the time onClick runs, so unchecked here means the
        // user has just cleared it.
        if (!holder.installedBox.isChecked()) {
            // uninstall packages
            ArrayList<Integer> packages = new ArrayList<Integer>();
            // uninstallMapPackages takes a list of ids, so the single package id is wrapped in a
            // one-element list.
            packages.add(outer.getPackage(position).getId());
            outer.loader.uninstallMapPackages(packages);
        }
    }
}
