/*
 * Handles taps in the map package list: a package with children is opened by replacing the list's
 * adapter with one over those children, while a leaf package that is not ticked as installed opens
 * a confirmation dialog for installing it. Each tap also shows the go-back button.
 */
package com.daldera.jellycar.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.daldera.jellycar.R;
import com.daldera.jellycar.Nokia_HERE_Navigation.adapters.MapPackageAdapter;
import com.here.android.mpa.odml.MapPackage;

class MapPackageClickListener implements AdapterView.OnItemClickListener {

    final MapLoadListener owner;

    MapPackageClickListener(MapLoadListener owner){
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position of the last tapped package.
        owner.owner.progress = position;
        final MapPackage pack = (MapPackage) owner.owner.packageList.getItemAtPosition(position);
        final CheckBox box = (CheckBox) view.findViewById(R.id.mapPackageIsInstalled);
        owner.owner.goBackButton.setVisibility(View.VISIBLE);
        // Leaf means no children; a ticked box or a pending load makes the tap do nothing more.
        if (pack.getChildren().size() < 1) {
            if (!box.isChecked() && !owner.owner.loadingPending) {
                // The dialog listener keeps the tapped position and looks the package up again
                // when the user confirms.
                final DialogInterface.OnClickListener dialogClickListener = new MapInstallDialogListener(this, position);
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.getActivity());
                builder.setMessage(owner.owner.getResources().getString(R.string.config_here_map_download_hint)).setPositiveButton(owner.owner.getResources().getString(R.string.button_yes), dialogClickListener)
                        .setNegativeButton(owner.owner.getResources().getString(R.string.button_no), dialogClickListener).show();
            }
        } else {
            // Drilling down does not change mapPackages, so PackageRootClickListener still returns
            // to the top level.
            owner.owner.mapLoader.removeListener(owner.owner.mapPackageAdapter);
            owner.owner.mapPackageAdapter = new MapPackageAdapter(pack.getChildren(), owner.owner.getActivity().getApplicationContext());
            owner.owner.packageList.setAdapter(null);
            owner.owner.packageList.setAdapter(owner.owner.mapPackageAdapter);
        }
    }
}
