/*
 * Receives HERE MapLoader callbacks for the options fragment and writes the results back into its
 * fields: the package list fills the list view, install and update completions clear
 * loadingPending, onProgress sets it, and an available update reveals the update button.
 * loadingPending is what MapPackageClickListener checks before offering a new install dialog.
 */
package com.daldera.jellycar.config;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;

import com.daldera.jellycar.R;
import com.daldera.jellycar.Nokia_HERE_Navigation.adapters.MapPackageAdapter;
import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;

class MapLoadListener implements MapLoader.Listener {

    final HereMapOptionsFragment owner;

    MapLoadListener(HereMapOptionsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onGetMapPackagesComplete(MapPackage mapPackage, MapLoader.ResultCode resultCode) {
        // A failed or null result, or a root with no children, leaves the views as they were,
        // loading indicator included.
        if (resultCode != null && resultCode == MapLoader.ResultCode.OPERATION_SUCCESSFUL) {
            // The root's children are kept in mapPackages so PackageRootClickListener can return
            // to this top level later.
            owner.mapPackages = mapPackage.getChildren();
            if (owner.mapPackages != null && !owner.mapPackages.isEmpty()) {
                // The previous adapter is removed from the loader's listeners before it is
                // replaced.
                if (owner.mapPackageAdapter != null) owner.mapLoader.removeListener(owner.mapPackageAdapter);
                owner.mapPackageAdapter = new MapPackageAdapter(owner.mapPackages, owner.getActivity().getApplicationContext());
                owner.packageList.setAdapter(null);
                owner.packageList.setAdapter(owner.mapPackageAdapter);
                owner.packageList.setOnItemClickListener(new MapPackageClickListener(this));
                owner.packageList.setVisibility(View.VISIBLE);
                owner.satMapImage.setVisibility(View.VISIBLE);
                owner.basicMapImage.setVisibility(View.VISIBLE);
                if(owner.container != null && owner.loadingIndicator != null){
                    owner.container.removeView(owner.loadingIndicator);
                }
            }
        }
    }

    @Override
    public void onInstallMapPackagesComplete(MapPackage rootPackage, MapLoader.ResultCode resultCode) {
        // Cleared whatever the result code, so a failed install also allows the next dialog.
        owner.loadingPending = false;
        // The rows are bound again, so the installed package shows its ticked box.
        owner.mapPackageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPerformMapDataUpdateComplete(MapPackage rootPackage, MapLoader.ResultCode resultCode) {
        // Runs whatever the result code; the button reappears only through a later
        // onCheckForUpdateComplete with an update available.
        owner.updateButton.setVisibility(View.GONE);
        owner.loadingPending = false;
    }

    @Override
    public void onCheckForUpdateComplete(boolean updateAvailable, String currentMapVersion, String newMapVersion, MapLoader.ResultCode resultCode) {
        // No update leaves the button as it was.
        if (updateAvailable) {
            owner.updateButton.setVisibility(View.VISIBLE);
            owner.updateButton.setOnClickListener(new MapUpdateClickListener(this));
        }
    }

    @Override
    public void onProgress(int val) {
        // Set on every progress step, so taps on uninstalled packages open no dialog until an
        // install or update completes.
        owner.loadingPending = true;
        // Report the download progress through a local broadcast
        Intent forward = new Intent("com.rb.gui.rbgui.BLUETOOTHGSMSERVICEREQUEST");
        forward.putExtra("BTGSMCOMMAND" , 1);
        forward.putExtra("CURRENT_DURATIONValue", val);
        LocalBroadcastManager.getInstance(owner.getActivity().getApplicationContext()).sendBroadcast(forward);
    }

    @Override
    public void onInstallationSize(long disksize, long packageSize) {
    }

    @Override
    public void onUninstallMapPackagesComplete(MapPackage rootPackage, MapLoader.ResultCode resultCode) {
    }

}
