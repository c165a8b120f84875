/*
 * Handles the install confirmation dialog: on the positive button it looks up the package at the
 * stored list position through the click listener, load listener and fragment chain, and asks the
 * fragment's MapLoader to install that one package. Any other button does nothing.
 */
package com.daldera.jellycar.config;

import android.content.DialogInterface;

import com.here.android.mpa.odml.MapPackage;

import java.util.ArrayList;
import java.util.List;

class MapInstallDialogListener implements DialogInterface.OnClickListener {
    final MapPackageClickListener owner;
    final int position;

    MapInstallDialogListener(MapPackageClickListener owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                final MapPackage pack = (MapPackage) owner.owner.owner.packageList.getItemAtPosition(position);
                List<Integer> packageIds = new ArrayList<>();
                packageIds.add(pack.getId());
                owner.owner.owner.mapLoader.installMapPackages(packageIds);
                break;
        }
    }
}
