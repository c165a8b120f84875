/*
 * Returns the package list to its top level by building a fresh adapter over mapPackages, the root
 * children stored by onGetMapPackagesComplete, after removing the current adapter from the
 * loader's listeners.
 */
package com.daldera.jellycar.config;

import android.view.View;

import com.daldera.jellycar.Nokia_HERE_Navigation.adapters.MapPackageAdapter;

class PackageRootClickListener implements View.OnClickListener {

    final HereMapOptionsFragment owner;

    PackageRootClickListener(HereMapOptionsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mapLoader.removeListener(owner.mapPackageAdapter);
        owner.mapPackageAdapter = new MapPackageAdapter(owner.mapPackages, owner.getActivity().getApplicationContext());
        owner.packageList.setAdapter(null);
        owner.packageList.setAdapter(owner.mapPackageAdapter);
    }
}
