/*
 * Handles the result of an inventory query. If the query succeeds and the inventory is not null,
 * owned products become static feature flags, and either navigation product starts the navigation
 * service. It then collects whatever details the inventory has for four product IDs and saves that
 * list through AppSettings. On failure or a null inventory nothing changes, and flags are never
 * cleared here.
 */
package com.daldera.jellycar;

import android.content.Intent;

import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.billing.BillingResult;
import com.daldera.jellycar.billing.Inventory;
import com.daldera.jellycar.billing.InventoryListener;
import com.daldera.jellycar.billing.MenuOption;

import java.util.ArrayList;

class InventoryLoadHandler implements InventoryListener {
    final RBGUIAndroidActivity activity;

    InventoryLoadHandler(RBGUIAndroidActivity entRadioAppActivity) {
        this.activity = entRadioAppActivity;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, Inventory inv) {
        if (!result.isFailure() && inv != null) {
            if (inv.hasPurchase("nokia_here_navigation_module_004")) {
                // Setting the app's own package makes the intent explicit. If both navigation
                // products are owned, startService is called twice.
                Intent intent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_INIT_FRAGMENT");
                this.activity.startService(intent.setPackage(this.activity.getPackageName()));
                RBGUIAndroidActivity.navigationPurchased = true;
            }
            if (inv.hasPurchase("here_navigation_with_fleet")) {
                Intent intent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_INIT_FRAGMENT");
                this.activity.startService(intent.setPackage(this.activity.getPackageName()));
                // The fleet product grants plain navigation as well, so it sets both flags.
                RBGUIAndroidActivity.fleetNavigationPurchased = true;
                RBGUIAndroidActivity.navigationPurchased = true;
            }
            if (inv.hasPurchase("alarm_system_module_002")) {
                RBGUIAndroidActivity.alarmSystemPurchased = true;
            }
            ArrayList<MenuOption> list = new ArrayList();
            // The truck fleet product is listed here but sets no flag in this method. Missing
            // details are skipped, so the list holds between zero and four entries.
            MenuOption tempOption = inv.getSkuDetails("here_navigation_truck_fleet_module_003");
            if (tempOption != null) {
                list.add(tempOption);
            }
            tempOption = inv.getSkuDetails("here_navigation_with_fleet");
            if (tempOption != null) {
                list.add(tempOption);
            }
            tempOption = inv.getSkuDetails("alarm_system_module_002");
            if (tempOption != null) {
                list.add(tempOption);
            }
            tempOption = inv.getSkuDetails("nokia_here_navigation_module_004");
            if (tempOption != null) {
                list.add(tempOption);
            }
            AppSettings.getInstance().init(this.activity.getApplicationContext());
            AppSettings.getInstance().saveSkuDetails(list);
        }
    }
}
